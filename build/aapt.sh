#!/bin/bash
# Unpacks each AAR's classes into <build dir>/classes and compiles all resources with Debian's aapt in one
# run: R classes for the app, com.telvivo.base.lib, com.telvivo.record.lib and every AAR package, and
# <build dir>/resources.ap_, which Robolectric reads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p $t/classes $t/generated-sources/r $t/classes/com/android/tools
res=() pkgs=(com.telvivo.base.lib com.telvivo.record.lib com.cncoderx.wheelview com.necer)
# the stand-ins under stubs/ may bring resources of their own
for s in stubs/*/res; do [ -d $s ] && res+=(-S $s); done
for a in $t/aar/*.aar; do
  d=${a%.aar}
  [ -d $d ] || unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*'
  if [ -d $d/res ]; then
    res+=(-S $d/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
cat > $t/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(cd $t && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
