# Stand-in for the trained InceptionV3 graph's pool layer: GRAPH FRAMES --output_layer=... --batch=... --test.
# The graph file is not read; a frame's features are its 8x8 grey thumbnail, 64 numbers. Pickles a list
# of (video name, list of frame features) to predicted-frames-<last part of the output layer>-test.pkl.
import argparse
import os
import pickle
import subprocess

parser = argparse.ArgumentParser()
parser.add_argument("graph")
parser.add_argument("frames")
parser.add_argument("--output_layer", required=True)
parser.add_argument("--batch", type=int)
parser.add_argument("--test", action="store_true", required=True)
args = parser.parse_args()

predicted = []
for name in sorted(os.listdir(args.frames)):
	grey = subprocess.check_output(["ffmpeg", "-nostdin", "-v", "error", "-i", os.path.join(args.frames, name, "%03d.jpeg"),
		"-vf", "scale=8:8,format=gray", "-f", "rawvideo", "-"])
	predicted.append((name, [list(grey[i:i + 64]) for i in range(0, len(grey), 64)]))
layer = args.output_layer.strip('"').split("/")[-1]
with open("predicted-frames-%s-test.pkl" % layer, "wb") as out:
	pickle.dump(predicted, out)
