#!/usr/bin/env bash
# R.java for the app and for every AAR package, plus the resources APK and test_config.properties
# that Robolectric loads (binary resources).
set -euo pipefail
cd "$(dirname "$0")/../app"
T=${1:-$PWD/target}; EX=$PWD/../target/aar/exploded; A=$T/aapt; RJ=$T/generated-sources/r
MAIN=$PWD/../src/main
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$A" "$RJ" "$A/test-config/com/android/tools" "$A/assets"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MAIN/AndroidManifest.xml" | head -1)
resargs=(); pkgs=()
[ -d "$MAIN/res" ] && resargs+=(-S "$MAIN/res")
for d in "$EX"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resargs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$RJ"/*
python3 ../tools/sanitize-res.py "$EX"/*/
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MAIN/AndroidManifest.xml" -I "$FW" "${resargs[@]}" \
  -J "$RJ" --extra-packages "$extra" -F "$A/resources.ap_" --min-sdk-version 26 --target-sdk-version 34
cp "$MAIN/AndroidManifest.xml" "$A/AndroidManifest.xml"
cat > "$A/test-config/com/android/tools/test_config.properties" <<P
android_merged_manifest=$A/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
android_merged_assets=$A/assets
android_custom_package=$APP_PKG
P
echo "aapt: R for $APP_PKG + ${#pkgs[@]} library packages, ${#resargs[@]} -S args"
