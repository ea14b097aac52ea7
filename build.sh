#!/usr/bin/env bash
# Builds the app and runs it under Robolectric.
#   bash build.sh test    compiles everything and runs the tests
#   bash build.sh start   starts the config server stand-in and launches the app
# Maven puts no AAR on a class path, so this script first unzips the AARs into one jar and has
# Debian's aapt compile the app's and the libraries' resources (R.java and resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mvn -q -B -Dprepare dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aars
python3 - <<'PY'
import glob, os, re, shutil, zipfile
out = "target/aar"
shutil.rmtree(out, ignore_errors=True)
os.makedirs(out)
packages, seen = [], set()
with zipfile.ZipFile(out + "/classes.jar", "w") as merged:
    for aar in sorted(glob.glob("target/aars/*.aar")):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            z.extractall(out + "/" + name)
        d = out + "/" + name
        for jar in [d + "/classes.jar"] + glob.glob(d + "/libs/*.jar"):
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as j:
                for entry in j.namelist():
                    if entry.endswith(".class") and entry not in seen:
                        seen.add(entry)
                        merged.writestr(entry, j.read(entry))
        manifest = open(d + "/AndroidManifest.xml", encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        # Debian's aapt (v1) reads neither aapt2's <id name=".."/> nor a format on android: attrs,
        # nor an @id that is declared further down a layout.
        for path in glob.glob(d + "/res/**/*.xml", recursive=True):
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            if "/values" in path:
                def styleable(m):
                    names, kept = set(), []
                    for line in m.group(0).split("\n"):
                        a = re.search(r'<attr (?:format="[^"]*" )?name="([^"]+)"', line)
                        if a and "/>" in line:
                            if a.group(1) in names:
                                continue
                            names.add(a.group(1))
                            if a.group(1).startswith("android:"):
                                line = re.sub(r' format="[^"]*"', "", line)
                        kept.append(line)
                    return "\n".join(kept)
                new = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, new, flags=re.S)
            else:
                new = re.sub(r'"@id/', '"@+id/', new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)
open(out + "/packages.txt", "w").write(":".join(sorted(set(packages) - {"meij.regis.zhao"})))
PY
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
LIBRES=()
for d in target/aar/*/res; do [ -d "$d" ] && LIBRES+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${LIBRES[@]}" \
  -A src/main/assets -I "$FRAMEWORK" -J target/generated-sources/r -F target/aar/resources.ap_ \
  --extra-packages "$(cat target/aar/packages.txt)" > target/aar/aapt.log

case "${1:-test}" in
  prepare) ;;
  test) mvn -B test ;;
  start) mvn -q -B test-compile surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false ;;
  *) echo "usage: bash build.sh [test|start|prepare]" >&2; exit 2 ;;
esac
