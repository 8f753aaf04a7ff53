#!/usr/bin/env bash
# Unpacks each copied AAR (aapt.sh AAR_DIR CLASSES_DIR TARGET_DIR): its classes go to CLASSES_DIR,
# its res is handed to Debian's aapt, which makes R for the app and for each library, and the
# resources apk that Robolectric reads.
set -euo pipefail
aars=$1 classes=$2 target=$3
gen=$target/generated-sources/r
mkdir -p "$gen" "$classes"
res=(-S src/main/res) pkgs=()
for aar in "$aars"/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
  done
  if [ -d "$d/res" ]; then
    # aapt v1 reads no aapt2 shorthand <id name="x"/>.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*")[^/]*/>#<item type="id" name=\1/>#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
