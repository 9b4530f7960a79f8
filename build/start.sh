#!/usr/bin/env bash
# The start command: runs the app from its launcher under Robolectric (its host here), lets the splash
# move on to ActivityMain and walks its screens, writing a picture of each screen it shows to
# target/screens (or the folder given as $1). The servers' stand-in is started by the run itself.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=$(realpath -m "${1:-target/screens}")
exec bash build/test.sh -Dtest=StartTest -Dsurefire.failIfNoSpecifiedTests=false -Dscreens.dir="$dir"
