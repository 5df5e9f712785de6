#!/usr/bin/env bash
# Run by pom.xml: unpacks the AARs that Maven copied to target/aars, puts their classes on the
# class paths, and packages the app's res and assets with the AARs' res into target/resources.ap_
# (the apk Robolectric loads), writing R classes for the AARs' packages.
set -euo pipefail
target=$1; framework=$2
gen=$target/generated-sources/aapt
rm -rf "$target/aar" "$gen"; mkdir -p "$gen" "$target/aar" "$target/classes" "$target/test-classes"
res=(-S src/main/res); packages=()
for aar in "$target"/aars/test/*.aar; do
  name=$(basename "$aar" .aar); dir=$target/aar/$name
  unzip -qo "$aar" -d "$dir"
  classes=$target/test-classes; [ -f "$target/aars/main/$name.aar" ] && classes=$target/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ ! -f "$jar" ] || unzip -qo "$jar" -d "$classes"; done
  [ -d "$dir/res" ] || continue
  # aapt1 knows no <id name="x"/> shorthand
  find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' {} +
  res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  -A src/main/assets --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
# src/main/java holds the app's own R, whose ids res/values/public.xml pins
rm "$gen/kr/co/jalsarex/yes24/yecmallmobile/R.java"
