#!/usr/bin/env bash
# Unpacks each AAR that maven-dependency-plugin copied to target/aars (its classes into
# target/classes, its res/ to aapt), then has Debian's aapt make the R classes and
# target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aars/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    # Kotlin finds a library's top-level functions through its .kotlin_module
    [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$t/classes" 2>/dev/null || true; }
    # this aapt knows no <id> tag: the same id as an item
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Every R package the code imports, besides the app's own
pkgs+=(com.syronix.airclass.sale com.syronix.airclass.lib_teaching_plugin com.baidu.homework_livecommon
  com.syronix.throwscreen com.syronix.design com.syronix.airclass.usercenter com.dradenor.lib_teaching_mvp_ui
  com.syronix.airclass.lib_teaching_ui com.baidu.homework.lib_book_bag com.dradenor.lib_teaching_mvp_plugin
  com.dradenor.ai com.dradenor.yike.qiyu com.dradenor.lib_teaching_course_ai com.syronix.airclass.expand
  com.example.lib_teach_base_plugin com.dradenor.lib_qrcode com.dradenor.lib)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
