#!/usr/bin/env bash
# Links the app's resources with those of the unpacked libraries (Debian's aapt 1): writes R for the
# app's packages and the libraries' packages into $1/generated-sources/r and the resource APK that
# Robolectric reads into $1/resources.ap_.
set -euo pipefail
target=$1 main=$2 aars=$3
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$main/assets"
args=() packages=(com.belsatro.sdk app)
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] || continue
  args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" -A "$main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
