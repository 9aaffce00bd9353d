#!/usr/bin/env python3
"""Cuts each library's R.java down to the symbols of its own R.txt (aapt writes every symbol into every package).

usage: r_trim.py <generated r dir> <package>=<R.txt> ..."""
import os, re, sys

root = sys.argv[1]
for arg in sys.argv[2:]:
    package, rtxt = arg.split("=", 1)
    wanted = {tuple(line.split()[1:3]) for line in open(rtxt) if len(line.split()) >= 3}
    path = os.path.join(root, *package.split("."), "R.java")
    if not os.path.exists(path):
        continue
    text = re.sub(r"/\*.*?\*/", "", open(path).read(), flags=re.S)
    out = [f"package {package};", "", "public final class R {"]
    for cls in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", text, re.S):
        fields = [m.group(0) for m in re.finditer(r"public static (?:final )?int(?:\[\])? (\w+)\s*=.*?;", cls.group(2), re.S)
                  if (cls.group(1), m.group(1)) in wanted]
        out.append(f"    public static final class {cls.group(1)} {{")
        out += ["        " + f for f in fields]
        out.append("    }")
    out.append("}")
    open(path, "w").write("\n".join(out) + "\n")
