# Stand-in for the script that turns each video into 150 frames: VIDEOS FRAMES.
# Empties FRAMES, then writes FRAMES/<video file name>/001.jpeg .. 150.jpeg, spread evenly over
# each video in VIDEOS, with ffmpeg.
import os
import shutil
import subprocess
import sys

videos, frames = sys.argv[1:]
shutil.rmtree(frames, ignore_errors=True)
for name in sorted(os.listdir(videos)):
	video = os.path.join(videos, name)
	if not os.path.isfile(video):
		continue
	seconds = float(subprocess.check_output(["ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video]))
	os.makedirs(os.path.join(frames, name))
	subprocess.check_call(["ffmpeg", "-nostdin", "-v", "error", "-i", video, "-vf", "fps=150/%f" % seconds,
		"-frames:v", "150", os.path.join(frames, name, "%03d.jpeg")])
