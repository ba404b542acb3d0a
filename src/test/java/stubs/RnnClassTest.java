package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		Platform.startup(() -> {});
	}

	// runs the call on the FX application thread and waits for its result
	static <T> T onFx(Callable<T> call) throws Exception {
		CompletableFuture<T> future = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				future.complete(call.call());
			} catch (Throwable e) {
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
}
