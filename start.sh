#!/usr/bin/env bash
# Starts the program: the stand-in backend as its own process on 127.0.0.1, then the app in
# Robolectric from the launcher intent (see README). Prints the texts of the screen shown and
# writes target/screenshots/*.png.
set -euo pipefail
cd "$(dirname "$0")"
port="${PORT:-18080}"
mvn -B -q -ntp -DskipTests test-compile
gson=$(find ~/.m2/repository/com/google/code/gson/gson/2.8.9 -name 'gson-2.8.9.jar' | head -1)
java -cp "target/test-classes:$gson" com.bradarix.stub.backend.BackendServer "$port" &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
sleep 1
mvn -B -q -ntp surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dbackend.url="http://127.0.0.1:$port"
