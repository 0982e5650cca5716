#!/usr/bin/env bash
# Makes R and the resource package with Debian's aapt (android-build.md): unpacks the AARs that
# Maven copied, puts their classes on the class path and links their res/ beside the app's.
# Also writes the file through which Robolectric finds the resources and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
T=${2:-$PWD/target}
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() packages=()
for f in "$T"/aar-files/all/*.aar; do
  name=$(basename "$f" .aar) dir=$T/aar/$(basename "$f" .aar)
  classes=$T/classes
  [ -f "$T/aar-files/main/$name.aar" ] || classes=$T/test-classes
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir" && unzip -qo "$f" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$classes" -x "META-INF/*" || [ $? = 11 ]; fi
    done
  fi
  if [ "$classes" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/moviecard.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/moviecard.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.kaituocn.moviecard
PROPS
