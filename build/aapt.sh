#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aar-files), puts their classes on the class path
# (target/classes), and builds R and the resources package from src/main/res and their res/.
# Run by Maven (generate-sources).
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/aar-ids/values
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
args=() pkgs=(com.welnovel.filetransmission_file5 com.kwad.sdk)
for d in $T/aar/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] || continue
  # aapt can't read what was written for aapt2: rewrite it, and leave res/xml out (R$xml.java).
  rm -rf "$d/res/xml"
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  args+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# aapt wants an id declared before a layout names it with @id/x.
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' $T/aar/*/res/layout* 2>/dev/null | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/aar-ids/values/ids.xml
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${args[@]}" -S $T/aar-ids \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
