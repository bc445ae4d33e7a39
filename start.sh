#!/bin/sh
# Builds the app and starts it under Robolectric as a user does; see README "Start".
# Usage: ./start.sh "tap 100 200; wait 500; shot /tmp/a.png"   or   ./start.sh -f steps.txt
# Further arguments go to Maven (e.g. -Dmixer.model=1797).
if [ "$1" = "-f" ]; then s="-Dsteps.file=$(realpath "$2")"; shift 2; else s="-Dsteps=$1"; shift; fi
cd "$(dirname "$0")" && exec mvn -q -B test -Dtest=StartApp "$s" "$@"
