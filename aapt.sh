#!/usr/bin/env bash
# Run by Maven: unpacks the AARs, links the resources into target/yasuo.ap_, compiles R.
set -e
cd target
mkdir -p gen classes
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] || continue
  find "$d/res" -name '*.xml' -exec sed -i -e 's/<id /<item type="id" /g' -e 's#"@id/#"@+id/#g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" -J gen -F yasuo.ap_
javac -nowarn -d classes $(find gen -name R.java)
