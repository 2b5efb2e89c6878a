#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied (no Maven archiver reads "aar").
# App AARs: res/ into target/aar/<name>/, classes.jar and libs/*.jar into target/classes.
# Test AARs (Robolectric's): classes.jar into target/aar-test/<artifactId>.jar.
set -euo pipefail
target="$1"
mkdir -p "$target/aar" "$target/aar-test" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
    fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -e "$j" ] && (cd "$target/classes" && jar xf "$j")
    done
    rm -rf "$target/classes/META-INF"
done
for aar in "$target"/aar-test-files/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    tmp=$(mktemp -d)
    (cd "$tmp" && jar xf "$aar" classes.jar)
    mv "$tmp/classes.jar" "$target/aar-test/$name.jar"
    rm -rf "$tmp"
done
