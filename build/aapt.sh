#!/usr/bin/env bash
# Run by Maven in generate-sources, after dependency:copy has put the AARs in target/aar. Unpacks
# each AAR, makes R for the app and every AAR's package and the compiled resources
# (target/resources.ap_) with Debian's aapt, puts the AARs' classes.jar contents where javac and
# the tests find them, and points Robolectric at the resources and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
res=(-S src/main/res)
packages=()
for aar in "$t"/aar/*.aar "$t"/aar/test/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -q "$aar" -d "$dir"
  if [[ $aar == "$t"/aar/test/* ]]; then
    unzip -qo "$dir/classes.jar" -d "$t/test-classes"
    continue
  fi
  unzip -qo "$dir/classes.jar" -d "$t/classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
config=$t/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$config")"
cat > "$config" <<END
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ixtarex.wifipasswordshow
END
