#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes into target/classes, and links the app's and the libraries'
# resources with Debian's aapt into R classes and target/resources.ap_ for Robolectric.
set -eu
cd "$(dirname "$0")"
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/assets-empty
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
  # aapt v1 can't read some aapt2-only XML in library resources
  if [ -d "$d/res" ]; then
    grep -rl '<id name=' "$d/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"( */>)#<item type="id" name="\1"\2#g; s#<id name="([^"]*)">#<item type="id" name="\1">#g'
    grep -rl 'name="android:[a-zA-Z]*" format=' "$d/res" 2>/dev/null | xargs -r sed -i -E 's#(<attr name="android:[a-zA-Z]*") format="[^"]*"#\1#g'
    grep -rl 'format="[^"]*" name="android:' "$d/res" 2>/dev/null | xargs -r sed -i -E 's#<attr format="[^"]*" (name="android:[a-zA-Z]*")#<attr \1#g'
    grep -rl '"@id/' "$d/res/layout"* 2>/dev/null | xargs -r sed -i 's#"@id/#"@+id/#g'
  fi
done
res=(-S src/main/res)
pkgs=com.lorvatia.core:com.lorvatia.tools
used=$(grep -rhoa --include='*.class' '[a-z0-9_/]*/R\$' $T/classes | sort -u)
for d in $T/aar/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # only the packages whose classes use their R class get one
  if [ -n "$pkg" ] && grep -qxF "${pkg//.//}/R\$" <<< "$used"; then pkgs="$pkgs:$pkg"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
done
assets=src/main/assets; [ -d $assets ] || assets=$T/assets-empty
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -I /usr/share/android-framework-res/framework-res.apk -M src/main/AndroidManifest.xml "${res[@]}" -A $assets \
  -J $T/generated-sources/r -F $T/resources.ap_ --custom-package com.brivofen.scan --extra-packages "$pkgs"
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.brivofen.scan
PROPS
