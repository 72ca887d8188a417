#!/usr/bin/env python3
"""Writes the media files named in standin.properties into media/: every *.png as a solid-colour
PNG (320x320 for *_hd.png, 64x64 otherwise; colour taken from the name), every *.mp4 as a 1 s
testsrc clip with Debian's ffmpeg (clip_<size>.mp4 is <size>x<size>)."""
import hashlib, os, re, struct, subprocess, zlib

here = os.path.dirname(os.path.abspath(__file__))
names = sorted(set(re.findall(r"[\w.-]+\.(?:png|mp4)", open(os.path.join(here, "standin.properties")).read())))
os.makedirs(os.path.join(here, "media"), exist_ok=True)

def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

for name in names:
    path = os.path.join(here, "media", name)
    if name.endswith(".png"):
        size = 320 if name.endswith("_hd.png") else 64
        rgb = hashlib.md5(name.encode()).digest()[:3]
        rows = b"".join(b"\0" + rgb * size for _ in range(size))
        with open(path, "wb") as f:
            f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
                    + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))
    else:
        size = re.search(r"(\d+)", name).group(1)
        subprocess.run(["ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", f"testsrc=duration=1:size={size}x{size}:rate=10",
                        "-c:v", "libx264", "-pix_fmt", "yuv420p", "-movflags", "+faststart", "-fflags", "+bitexact",
                        "-flags:v", "+bitexact", "-map_metadata", "-1", path], check=True)
