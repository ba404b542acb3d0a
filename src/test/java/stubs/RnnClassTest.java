/*
 * JUnit tests that start the JavaFX toolkit once, build RnnClass windows on the FX application
 * thread, and check the window title and the text an analysis run writes. onFx hands each UI call
 * to the FX thread and blocks for its result. analyse fires the analysis button and polls until it
 * is enabled again. video calls ffmpeg to create synthetic clips in test_videos before the
 * labelling test reads the report.
 */
package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.stage.Stage;

import org.junit.BeforeClass;
import org.junit.Test;

public class RnnClassTest {
	@BeforeClass
	public static void startToolkit() {
		// The toolkit may be started only once per JVM, so this runs once for the class.
		Platform.startup(() -> {});
	}

	// runs the call on the FX application thread and waits for its result
	static <T> T onFx(Callable<T> call) throws Exception {
		CompletableFuture<T> future = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				future.complete(call.call());
			} catch (Throwable e) {
				// Any failure inside the call, assertion errors included, reaches the test thread
				// through get as an ExecutionException.
				future.completeExceptionally(e);
			}
		});
		return future.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void startShowsTheWindow() throws Exception {
		Stage stage = onFx(() -> {
			Stage s = new Stage();
			new RnnClass().start(s);
			return s;
		});
		assertTrue(onFx(stage::isShowing));
		assertEquals("Rnn Program", stage.getTitle());
	}

	// fires 분석시작 with the folder in labdir and waits, bounded, until the button comes back
	static RnnClass analyse(String folder) throws Exception {
		RnnClass app = onFx(() -> {
			RnnClass a = new RnnClass();
			a.start(new Stage());
			a.labdir.setText(folder);
			a.btnanalysis.fire();
			return a;
		});
		// Up to 600 polls with 100 ms sleeps bound the wait to about a minute.
		for (int i = 0; i < 600 && onFx(app.btnanalysis::isDisabled); i++) {
			Thread.sleep(100);
		}
		assertFalse(app.btnanalysis.isDisabled());
		assertEquals("분석시작", app.btnanalysis.getText());
		return app;
	}

	static void video(String source, String name, String... options) throws Exception {
		// -nostdin keeps ffmpeg off the console input, -y overwrites, and -f lavfi makes the
		// source a filter graph.
		List<String> command = new ArrayList<>(List.of("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", source));
		command.addAll(List.of(options));
		command.add("test_videos/" + name);
		// inheritIO sends ffmpeg's messages to the test console, and any nonzero exit fails the
		// test.
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}

	@Test
	public void analysisLabelsEachVideo() throws Exception {
		File folder = new File("test_videos");
		folder.mkdirs();
		// Clearing leftovers keeps the report to exactly the three clips made below.
		for (File old : folder.listFiles()) {
			old.delete();
		}
		video("color=c=blue:s=64x64:d=2", "still.mp4");
		video("testsrc=s=64x64:d=2,scroll=h=0.02", "moving.mp4");
		// ffmpeg reports each damaged packet of this video, far more than a pipe holds
		video("testsrc=s=320x240:d=60", "damaged.ts", "-bsf:v", "noise=amount=100");
		String text = analyse("test_videos").txtarea.getText();
		// The expected lines come in file-name order: damaged.ts, moving.mp4, still.mp4.
		assertTrue(text, text.endsWith("분석완료\n☆★☆★☆★☆★☆★☆★☆★☆★☆★☆★\ndamaged.ts: moving\nmoving.mp4: moving\nstill.mp4: still\n"));
	}

	@Test
	public void analysisWithoutFolderStopsAfterFirstStep() throws Exception {
		assertEquals("비디오를 150개의 프레임 사진으로 변환 중\n☆★☆★☆★☆★☆★☆★☆★☆★☆★☆★\n분석실패: 종료 코드 1\n", analyse("").txtarea.getText());
	}
}
