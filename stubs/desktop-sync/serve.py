#!/usr/bin/env python3
"""Stand-in for the desktop accounting program's sync service (the real one can't be had here).

It builds the company file from cpoint.sql into <folder>/[android]/19-20/DEMO/cpoint.db, as the
desktop would export it, then serves <folder> over HTTP with python's http.server, so the app's
"Sync data" downloads http://<WiFi IP>:81/[android]/YY-YY/<code>/cpoint.db. It serves whatever
files are in the folder.

    python3 stubs/desktop-sync/serve.py [--port 81] [--folder stubs/desktop-sync/www]
"""
import argparse
import functools
import http.server
import os
import sqlite3

HERE = os.path.dirname(os.path.abspath(__file__))


def build(folder):
    target = os.path.join(folder, "[android]", "19-20", "DEMO", "cpoint.db")
    os.makedirs(os.path.dirname(target), exist_ok=True)
    if os.path.exists(target):
        os.remove(target)
    with sqlite3.connect(target) as db, open(os.path.join(HERE, "cpoint.sql")) as sql:
        db.executescript(sql.read())
    return target


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=81)
    parser.add_argument("--bind", default="127.0.0.1")
    parser.add_argument("--folder", default=os.path.join(HERE, "www"))
    args = parser.parse_args()
    print("built", build(args.folder), flush=True)
    handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=args.folder)
    with http.server.ThreadingHTTPServer((args.bind, args.port), handler) as server:
        print("serving %s on http://%s:%d/" % (args.folder, args.bind, args.port), flush=True)
        server.serve_forever()


if __name__ == "__main__":
    main()
