#!/usr/bin/env python3
"""Copies a library's res/ so that Debian's aapt (framework-res of API 29) compiles it.

usage: res_filter.py <known android attrs file> <placeholder attrs file> <src res> <dst res>
- values-vNN folders with NN >= 30 are left out (they use newer android: attrs);
- <macro> is inlined, <id name> becomes <item type="id">, a fraction <dimen> becomes a fraction item;
- in layouts and drawables "@id/x" becomes "@+id/x" (some libraries use an id before declaring it);
- an android: attr this framework lacks is renamed android_X inside a styleable (so R's index stays),
  and dropped from styles and XML attributes."""
import os, re, sys

known = set(open(sys.argv[1]).read().split())
placeholders_file = sys.argv[2]
placeholders = set(open(placeholders_file).read().split()) if os.path.exists(placeholders_file) else set()
src, dst = sys.argv[3], sys.argv[4]
os.makedirs(dst, exist_ok=True)

macros = {}
for folder in os.listdir(src):
    if folder.startswith("values"):
        for name in os.listdir(os.path.join(src, folder)):
            text = open(os.path.join(src, folder, name), encoding="utf-8").read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2).strip()

new_placeholders = []


def styleable(m):
    seen, out = set(), []
    for attr in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), re.S):
        a = attr.group(0)
        name = re.search(r'name="([^"]+)"', a).group(1)
        if name.startswith("android:"):
            a = re.sub(r'\s+format="[^"]*"', "", a)
            if name[8:] not in known:
                name = "android_" + name[8:]
                a = f'<attr name="{name}"/>'
                if name not in placeholders:
                    placeholders.add(name)
                    new_placeholders.append(name)
        if name in seen:
            continue
        seen.add(name)
        out.append(a)
    return m.group(1) + "\n".join(out) + m.group(3)


def unknown_item(m):
    return "" if m.group(1) not in known else m.group(0)


for folder in sorted(os.listdir(src)):
    v = re.search(r"-v(\d+)(?:-|$)", folder)
    if v and int(v.group(1)) >= 30:
        continue
    os.makedirs(os.path.join(dst, folder), exist_ok=True)
    for name in os.listdir(os.path.join(src, folder)):
        path = os.path.join(src, folder, name)
        if not name.endswith(".xml"):
            with open(path, "rb") as f, open(os.path.join(dst, folder, name), "wb") as g:
                g.write(f.read())
            continue
        text = open(path, encoding="utf-8").read()
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if folder.startswith("values"):
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            text = re.sub(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)
            text = re.sub(r'<item name="android:(\w+)"[^>]*?(?:/>|>.*?</item>)', unknown_item, text, flags=re.S)
        else:
            text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: "" if m.group(1) not in known else m.group(0), text)
        open(os.path.join(dst, folder, name), "w", encoding="utf-8").write(text)

if new_placeholders:
    with open(placeholders_file, "a") as f:
        f.write("".join(n + "\n" for n in new_placeholders))
