#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): unpacks the AARs that Maven copied to
# <build>/aars, puts their classes where javac and surefire see them, and runs Debian's aapt to make
# R (final ids) for the app and each library, and the resource apk that Robolectric loads.
set -euo pipefail
out=$1
fw=/usr/share/android-framework-res/framework-res.apk
stamp="$out/aar/.list"
list=$(ls "$out/aars/main" "$out/aars/all")
if [ "$(cat "$stamp" 2>/dev/null)" != "$list" ]; then
  rm -rf "$out/aar" "$out/classes" "$out/aar-test-classes"
  mkdir -p "$out/aar" "$out/classes" "$out/aar-test-classes"
  for aar in "$out"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dest="$out/aar-test-classes"
    [ -f "$out/aars/main/$name.aar" ] && dest="$out/classes"
    unzip -qo "$aar" -d "$out/aar/$name"
    for jar in "$out/aar/$name"/classes.jar "$out/aar/$name"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    # aapt1 reads neither <id name=""/> nor format= on android: attributes.
    find "$out/aar/$name/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[^/]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+")[ ]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} + 2>/dev/null || true
  done
  echo "$list" > "$stamp"
fi

res=() pkgs=()
for aar in "$out"/aars/main/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# Every id is declared up front, so forward @id/ references resolve.
mkdir -p "$out/ids/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  { cat "$out"/aar/*/R.txt 2>/dev/null | awk '$2 == "id" {print $3}'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res | sed 's#@+id/##'; } | sort -u |
    sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$out/ids/values/ids.xml"

rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" \
  -S src/main/res "${res[@]}" -S "$out/ids" -A src/main/assets \
  -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$out/resources.ap_"
echo "android_resource_apk=$(cd "$out" && pwd)/resources.ap_" \
  > "$out/test-classes/com/android/tools/test_config.properties"
