#!/bin/bash
# Links the app's resources with Debian's aapt2 against the framework, unpacks the AARs' classes onto
# the class path and writes the file that tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-$(pwd)/target}
mkdir -p $T/aars $T/flat $T/classes $T/test-classes/com/android/tools $T/merged-assets $T/generated-sources/r
res=(); pkgs=()
unpack() { # aar, classes dir
  local aar=$1 name; name=$(basename "$aar" .aar); local d=$T/aars/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    # META-INF/*.kotlin_module stay: kotlinc finds the ktx libraries' top-level functions through them
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$d/classes-out" -x 'META-INF/MANIFEST.MF'; done
  fi
  [ -d "$d/classes-out" ] && cp -rn "$d/classes-out/." "$2/"
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/merged-assets/
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f $T/flat/$name.zip ] || aapt2 compile --dir "$d/res" -o $T/flat/$name.zip
    res=(-R $T/flat/$name.zip "${res[@]}")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  return 0
}
main=$(tr ':' '\n' < $T/aars-main.txt)
for a in $main; do unpack "$a" $T/classes; done
for a in $(tr ':' '\n' < $T/aars-all.txt); do
  grep -qxF "$a" <<< "$main" || unpack "$a" $T/test-classes
done
cp -r src/main/assets/. $T/merged-assets/ 2>/dev/null || true
rm -f $T/flat/app.zip
aapt2 compile --dir src/main/res -o $T/flat/app.zip
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'pl.alvenex' | paste -sd:)
aapt2 link -o $T/app.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay "${res[@]}" -R $T/flat/app.zip \
  --java $T/generated-sources/r --custom-package pl.alvenex --extra-packages "$extra" -A $T/merged-assets
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_merged_assets=$T/merged-assets
android_custom_package=pl.alvenex
P
