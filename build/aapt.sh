#!/usr/bin/env bash
# Generates R.java (for the app and every package whose code reads R) and the resource table
# target/resources.ap_ that Robolectric loads, with Debian's aapt.
set -euo pipefail
base="$1"; target="$2"; framework="$3"
aar="$target/aar"
libs="com.android.support.appcompat-v7 com.android.support.recyclerview-v7 com.android.support.support-compat
      com.android.support.coordinatorlayout com.android.support.support-media-compat com.yanzhenjie.permission"
args=()
for l in $libs; do [ -d "$aar/$l/res" ] && args+=(-S "$aar/$l/res"); done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" \
    -S "$base/src/main/res" "${args[@]}" \
    --extra-packages com.bradarix.tlx.library:com.bradarix:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:com.yanzhenjie.permission \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
