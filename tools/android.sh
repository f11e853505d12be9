#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (see pom.xml):
#   prepare <build-dir> <framework-res.apk>: unpack the classes of the AARs into the class
#       directories, and run aapt to write com/jch/pro/R.java and the resource package.
#   test-config <build-dir>: write the properties by which Robolectric finds manifest and resources.
set -euo pipefail
cmd=$1; out=$2
root=$(cd "$(dirname "$0")/.." && pwd)
case "$cmd" in
  prepare)
    res=$3
    mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
    for aar in "$out"/aar/all/*.aar; do
      [ -e "$aar" ] || continue
      dest="$out/test-classes"
      [ -e "$out/aar/main/$(basename "$aar")" ] && dest="$out/classes"
      tmp=$(mktemp -d)
      unzip -qo "$aar" classes.jar -d "$tmp" 2>/dev/null || true
      [ -f "$tmp/classes.jar" ] && unzip -qo "$tmp/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
      rm -rf "$tmp"
    done
    aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
      -S "$root/src/main/res" -I "$res" -F "$out/app.ap_"
    ;;
  test-config)
    dir="$out/test-classes/com/android/tools"
    mkdir -p "$dir"
    {
      echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
      echo "android_resource_apk=$out/app.ap_"
      echo "android_custom_package=com.jch.pro"
    } > "$dir/test_config.properties"
    ;;
esac
