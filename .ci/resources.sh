#!/usr/bin/env bash
# Run by Maven at generate-sources: makes R and the resource APK with Debian's aapt, writes the
# config that points Robolectric at them, and takes classes.jar out of the androidx.test:monitor AAR.
# $1: the path of that AAR.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target
mkdir -p "$out/generated-sources/r" "$out/generated-test-resources/robolectric/com/android/tools" "$out/monitor" "$out/tmp"
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.apk"
cat > "$out/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=org.torvenix.puzzle
PROPS
(cd "$out/monitor" && jar xf "$1" classes.jar)
