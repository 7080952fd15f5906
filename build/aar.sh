#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and compiles the app's resources with theirs through aapt:
# R.java for the app and each library package, the resource package and the config Robolectric reads.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
target=${2:-$PWD/target}
mkdir -p "$target/aar" "$target/classes" "$target/aar-classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=(-S src/main/res)
packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name/"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  out="$target/classes"
  case $name in androidx.test*) out="$target/aar-classes" ;; esac
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ ! -f "$jar" ] || unzip -qo "$jar" -d "$out"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets -I "$framework" \
  -J "$target/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.allebex.tuxiaobei.app
EOF
