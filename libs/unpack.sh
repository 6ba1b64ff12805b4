#!/usr/bin/env bash
# Unzips each AAR in $1/aar into $1/aars/<name>/ and merges their classes.jar (and bundled jars)
# into $1/android-libs.jar.
set -euo pipefail
target=$1
rm -rf "$target/aars" "$target/merged" "$target/android-libs.jar"
mkdir -p "$target/aars" "$target/merged"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$target/aars/$name"
  # aapt 1 knows <item type="id">, not the <id> tag that newer libraries write.
  find "$target/aars/$name" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  # material's time-picker layouts are laid out by ConstraintLayout, which aapt 1 can't link: left out.
  rm -f "$target/aars/$name"/res/layout*/material_clock* "$target/aars/$name"/res/layout*/material_*timepicker* \
    "$target/aars/$name"/res/layout*/material_radial_view_group*
  for jar in "$target/aars/$name/classes.jar" "$target/aars/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/merged" -x 'META-INF/*'
  done
done
(cd "$target/merged" && zip -q -r "$target/android-libs.jar" .)
