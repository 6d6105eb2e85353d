#!/bin/bash
# generate-sources step: unzip the AARs that maven-dependency-plugin copied into target/aar (main) and
# target/aar-test (test) onto the class path, and link app + AAR resources with aapt into resources.ap_.
set -euo pipefail; shopt -s nullglob
cd "$(dirname "$0")/target"
rm -rf classes test-classes assets generated-sources/r   # nothing stale survives a dependency change
mkdir -p classes test-classes/com/android/tools assets generated-sources/r
res=(-S ../src/main/res); pkgs=()
for a in aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." assets/
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
[ -d ../src/main/assets ] && cp -r ../src/main/assets/. assets/
for a in aar-test/*.aar; do unzip -p "$a" classes.jar > "${a%.aar}.jar"; unzip -qo "${a%.aar}.jar" -d test-classes; done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" -A assets \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(cd ../src/main && pwd)/AndroidManifest.xml
android_custom_package=com.evlatro.translate.cameratranslator
P
