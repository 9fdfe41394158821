#!/bin/sh
# Unpacks the AAR and apklib libraries and makes R.java and the resource package with aapt.
# $1: the build folder (target unless given).
set -e
t=${1:-target}
mkdir -p $t/aar $t/generated-sources/r $t/generated-sources/apklib $t/classes
res= ; pkgs=
for f in $t/aar-files/*.aar $t/aar-files/*.apklib; do
  d=$t/aar/$(basename "$f")
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  [ -d "$d/src" ] && cp -r "$d/src/." $t/generated-sources/apklib/
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "${pkgs#:}" $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
