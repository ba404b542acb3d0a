# Stand-in for the trained RNN: PICKLE MODEL. The model is plain text, a line per label: the label and
# the mean change between consecutive frames' features that it stands for. Each video takes the label
# nearest its own mean change; a line "<video name>: <label>" per video goes to the result file.
import os
import pickle
import sys

result = "C:/Users/appuser/result.txt"

with open(sys.argv[1], "rb") as f:
	predicted = pickle.load(f)
with open(sys.argv[2]) as f:
	model = [(label, float(change)) for label, change in (line.split() for line in f if line.strip())]
os.makedirs(os.path.dirname(result), exist_ok=True)
with open(result, "w") as out:
	for name, frames in predicted:
		steps = [sum(abs(a - b) for a, b in zip(x, y)) / len(x) for x, y in zip(frames, frames[1:])]
		change = sum(steps) / max(len(steps), 1)
		label = min(model, key=lambda m: abs(m[1] - change))[0]
		out.write("%s: %s\n" % (name, label))
