#!/usr/bin/env bash
# The stand-in for the app's servers (stubs/standin/ServerStandIn.java). Makes, in target/standin, from the
# host list stubs/standin/hosts.txt (again when the list changes): `hosts` (each host -> 127.0.0.1, for
# -Djdk.net.hosts.file), `server.p12` (the stand-in's key and a certificate naming every host) and
# `trust.p12` (that certificate, for -Djavax.net.ssl.trustStore). With `run`, then starts the stand-in
# (after `mvn compile`; it binds 127.0.0.1:443 and :80, so as root) until it is stopped.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/standin
list=stubs/standin/hosts.txt
bin=${JAVA_HOME:+$JAVA_HOME/bin/}
if [ ! -f "$out/trust.p12" ] || [ "$list" -nt "$out/trust.p12" ]; then
  rm -rf "$out" && mkdir -p "$out"
  hosts=$(grep -v '^#' "$list" | grep .)
  san=$(printf 'dns:%s,' $hosts)
  printf '127.0.0.1 %s\n' $hosts > "$out/hosts"
  "${bin}keytool" -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias standin -dname CN=standin \
    -ext "SAN=${san}ip:127.0.0.1" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  "${bin}keytool" -exportcert -rfc -alias standin -keystore "$out/server.p12" -storepass changeit -file "$out/standin.cer"
  "${bin}keytool" -importcert -noprompt -alias standin -file "$out/standin.cer" -keystore "$out/trust.p12" \
    -storetype PKCS12 -storepass changeit
fi
if [ "${1:-}" = run ]; then
  exec "${bin}java" -cp target/classes standin.ServerStandIn stubs/standin "$out"
fi
