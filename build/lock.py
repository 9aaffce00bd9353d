#!/usr/bin/env python3
"""Flattens the dependency graph of build/deps-spec.xml into pom.xml (between the LOCK markers).

Maven can't take the androidx graph as it comes (exact-version ranges, AAR deps named without a type),
so this takes every group:artifact once, at the highest version that the graph names (as Gradle does),
with its type read off its own POM and no transitive dependencies. Run it after changing the spec."""
import os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SPEC = os.path.join(ROOT, "build", "deps-spec.xml")
POM = os.path.join(ROOT, "pom.xml")
M2 = os.path.expanduser("~/.m2/repository")
LINE = re.compile(r"([\w.\-]+):([\w.\-]+):(\w+):(?:[\w.\-]+:)?([\w.\-]+):(compile|runtime|test|provided|system)")


def vkey(v):
    return [(0, int(p), "") if p.isdigit() else (1, 0, p) for p in re.split(r"[.\-]", v)]


ALIGNED = ("androidx.lifecycle", "androidx.activity", "androidx.savedstate", "androidx.paging")
CONFLICT = re.compile(r"([\w.\-]+):([\w.\-]+):\w+:\[?([\w.\-]+)")


def tree(spec_text, pins):
    with tempfile.TemporaryDirectory() as d:
        spec, out = os.path.join(d, "pom.xml"), os.path.join(d, "tree.txt")
        open(spec, "w").write(spec_text)
        r = subprocess.run(["mvn", "-B", "-q", "-f", spec, "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree",
                            "-Dverbose", "-DoutputFile=" + out], capture_output=True, text=True)
        if r.returncode:
            # an exact-range conflict: pin the highest of the versions named, and collect again
            m = re.search(r"version conflict among \[(.*?)\] ->", r.stdout + r.stderr)
            if not m:
                sys.exit(r.stdout + r.stderr)
            last = {}
            for part in m.group(1).split(", "):
                g, a, v = CONFLICT.findall(part.split(" -> ")[-1])[0]
                last.setdefault((g, a), []).append(v)
            for ga, vs in last.items():
                pins[ga] = max(vs, key=vkey)
            return None
        return open(out).read()


def packaging(g, a, v):
    pom = os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")
    if not os.path.exists(pom):
        subprocess.run(["mvn", "-B", "-q", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom", "-Dtransitive=false"],
                       capture_output=True)
    text = open(pom).read() if os.path.exists(pom) else ""
    text = re.sub(r"<parent>.*?</parent>|<dependencies>.*", "", text, flags=re.S)
    m = re.search(r"<packaging>\s*(\w+)\s*</packaging>", text)
    return (m.group(1) if m else "jar"), text


def main():
    base = open(SPEC).read()
    # what the spec manages itself stays at its version
    fixed = {(g, a): v for g, a, v in re.findall(
        r"<dependency><groupId>([\w.\-]+)</groupId><artifactId>([\w.\-]+)</artifactId><version>([\w.\-]+)</version></dependency>",
        base.split("<dependencies>")[1])}
    pins = {}
    while True:
        found, scopes = {}, {}
        text = tree(base.replace("<!--PINS-->", "".join(
                f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type></dependency>"
                for (g, a), v in sorted(pins.items()) for t in ("jar", "aar"))), pins)
        if text is None:
            continue
        for line in text.splitlines():
            for m in LINE.finditer(line):
                g, a, _, v, scope = m.groups()
                vs = [v] + re.findall(r"(?:managed from|conflict with) \[?([\w.\-]+)", line)
                for x in vs:
                    if (g, a) not in found or vkey(x) > vkey(found[(g, a)]):
                        found[(g, a)] = x
                order = ["test", "provided", "runtime", "compile"]
                scopes[(g, a)] = max(scopes.get((g, a), "test"), scope, key=order.index)
                break
        # groups that Gradle keeps at one version (their module metadata says so; Maven doesn't read it)
        for group in ALIGNED:
            top = max((v for (g, _), v in found.items() if g == group), key=vkey, default=None)
            found.update(((g, a), top) for (g, a) in list(found) if g == group)
        found.update((k, v) for k, v in fixed.items() if k in found)
        if all(pins.get(k) == v for k, v in found.items()):
            break
        pins.update(found)
    entries = []
    for (g, a), v in sorted(found.items()):
        t, text = packaging(g, a, v)
        # a Kotlin-multiplatform root names its -android/-jvm variant as its only content
        if t == "pom" or (re.search(r"kotlin-multiplatform|<packaging>pom", text) and (g, a + "-android") in found):
            continue
        if (g, a) == ("org.robolectric", "android-all"):
            continue
        scope = {"compile": "", "runtime": ""}.get(scopes[(g, a)], f"<scope>{scopes[(g, a)]}</scope>")
        typ = "" if t in ("jar", "bundle") else f"<type>{t}</type>"
        entries.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{scope}"
                       f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    pom = open(POM).read()
    pom = re.sub(r"(<!--LOCK-->).*(<!--/LOCK-->)", lambda m: m.group(1) + "\n" + "\n".join(entries) + "\n    " + m.group(2),
                 pom, flags=re.S)
    open(POM, "w").write(pom)
    print(len(entries), "dependencies locked")


if __name__ == "__main__":
    main()
