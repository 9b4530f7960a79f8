#!/usr/bin/env bash
# The one command that builds the app and runs its tests on a clean checkout (Debian 12):
# installs aapt and unzip from Debian when they are missing, then `mvn -B test`.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -q
  $SUDO env DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt unzip
fi
exec mvn -B test "$@"
