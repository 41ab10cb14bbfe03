"""Makes the libraries' resource copies readable by Debian's aapt 1 (API 29 framework).

Usage: fix_res.py FRAMEWORK_ATTRS_FILE RES_ROOT
- `<id name="x"/>` becomes `<item name="x" type="id"/>`;
- attributes and style items of the `android:` namespace that the framework lacks are dropped.
"""
import pathlib
import re
import sys

known = set(pathlib.Path(sys.argv[1]).read_text().split())


def unknown(match):
    return match.group(1) not in known


def fix(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>',
                  lambda m: "" if unknown(m) else m.group(0), text)
    text = re.sub(r'<item name="android:([A-Za-z0-9_]+)"[^>]*>.*?</item>',
                  lambda m: "" if unknown(m) else m.group(0), text, flags=re.S)
    return text


for path in pathlib.Path(sys.argv[2]).glob("*/values*/*.xml"):
    old = path.read_text(encoding="utf-8")
    new = fix(old)
    if new != old:
        path.write_text(new, encoding="utf-8")
