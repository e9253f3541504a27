#!/usr/bin/env bash
# Compiles the Android resources with Debian's aapt (apt packages: aapt android-framework-res).
# In:  src/main/AndroidManifest.xml, src/main/res, src/main/assets (if any),
#      target/aar-files/**/*.aar  (copied there by maven-dependency-plugin copy-dependencies)
# Also: unpacks each AAR to target/aar/<group path>/<artifact>/<version>/ (the pom then unzips their classes.jar)
# Out: target/generated-sources/r/**/R.java  (app package + every library package that has an R.txt)
#      target/resources.ap_                  (binary resources APK; Robolectric reads it, see test_config.properties)
set -euo pipefail
base=${1:-.}
out=${2:-$base/target}
aars=$out/aar
gen=$out/generated-sources/r
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

# unpack each AAR once (again only when the .aar is newer than the unpacked copy)
if [ -d "$out/aar-files" ]; then
  while IFS= read -r aar; do
    rel=${aar#"$out/aar-files/"}
    dest=$aars/$(dirname "$rel")
    if [ ! -f "$dest/.unpacked" ] || [ "$aar" -nt "$dest/.unpacked" ]; then
      rm -rf "$dest"; mkdir -p "$dest"
      unzip -q -o "$aar" -d "$dest"
      touch "$dest/.unpacked"
    fi
  done < <(find "$out/aar-files" -name '*.aar' | sort)
fi

manifest=$base/src/main/AndroidManifest.xml
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
res_args=()
[ -d "$base/src/main/res" ] && res_args+=(-S "$base/src/main/res")   # first -S wins over later ones
pkgs=()
if [ -d "$aars" ]; then
  while IFS= read -r lib; do
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
    # the library's classes read its R class if its R.txt lists anything
    if [ -s "$lib/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then pkgs+=("$pkg"); fi
    [ -d "$lib/res" ] || continue
    # the old support library repeats androidx.core's resources with clashing attr formats: androidx's copy serves both
    case "$lib" in */com/android/support/*) continue ;; esac
    # aapt (v1) rejects some aapt2-era syntax in AAR resources: rewrite it in the unpacked copy (idempotent)
    find "$lib/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find "$lib/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$lib/res")
  done < <(find "$aars" -name classes.jar -not -path '*/libs/*' -printf '%h\n' | sort)
fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" "${res_args[@]}" "${assets[@]}" \
  -J "$gen" ${extra:+--extra-packages "$extra"} ${R_PACKAGE:+--custom-package "$R_PACKAGE"} \
  -F "$out/resources.ap_"
