/*
 * A JavaFX window lets the user pick a folder, then runs three Python scripts one after another on
 * a background thread and shows the text of a result file. The folder label supplies the path that
 * analysis passes to the first script. Progress and the result go to the text area. The analysis
 * button stays disabled from click until the thread's finally block enables it again.
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

public class RnnClass extends Application {
	Button btnsearch, btnanalysis;
	DirectoryChooser directory;
	Label labdir;
	TextArea txtarea;
	
	Media media;
	MediaView mediaView;
	MediaPlayer mediaPlayer;

	public static void main(String[] args) {
		launch(args);
	}

	/**
	 * Returns as soon as the worker thread starts, so the click handler never blocks the UI. Each
	 * script runs only if the previous one exited with code 0.
	 */
	public void analysis(String path) throws Exception {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String line = "";
					String result = "";
					
					Platform.runLater(() -> {
						txtarea.setText("비디오를 150개의 프레임 사진으로 변환 중\n");
						txtarea.appendText("☆★☆★☆★☆★☆★☆★☆★☆★☆★☆★\n");
					});
					
					// 1. 비디오 150장 프레임 사진으로 변환
					ProcessBuilder pb = new ProcessBuilder("python", "videotoframe.py", path, "test_frames");
					// inheritIO sends the script's output and errors to this JVM's console instead
					// of to pipes that nothing here reads.
					Process pc1 = pb.inheritIO().start();
					// waitFor makes each step finish before the next starts, because each step
					// reads what the previous one wrote; a nonzero exit code ends the chain with
					// a message.
					int exitcode = pc1.waitFor();
					
					if(exitcode == 0) {
						// 2. RNN에서 사용할 input data 만드는 중
						Platform.runLater(() -> {
							txtarea.appendText("RNN에서 사용할 input data 만드는 중\n");
							txtarea.appendText("☆★☆★☆★☆★☆★☆★☆★☆★☆★☆★\n");
						});
						
						// No directory is set on any builder, so the script names and relative
						// file arguments resolve against this JVM's working directory.
						ProcessBuilder pb2 = new ProcessBuilder("python", "predict_spatial.py", "retrained_graph.pb", "test_frames", "--output_layer=\"module_apply_default/InceptionV3/Logits/GlobalPool\"", "--batch=100", "--test" );
						Process pc2 = pb2.inheritIO().start();
						exitcode = pc2.waitFor();
						
						if(exitcode == 0) {
							// 3. RNN 모델 이용 분석 중
							Thread.sleep(100);
							Platform.runLater(() -> {
								txtarea.appendText("RNN모델 이용 분석 중\n");
								txtarea.appendText("☆★☆★☆★☆★☆★☆★☆★☆★☆★☆★\n");
							});
							
							ProcessBuilder pb3 = new ProcessBuilder("python", "rnn_eval.py", "predicted-frames-GlobalPool-test.pkl", "pool.model");
							Process pc3 = pb3.inheritIO().start();
							exitcode = pc3.waitFor();
							
							if(exitcode == 0){
								// 4. 분석완료
								Thread.sleep(100);
								Platform.runLater(() -> {
									txtarea.appendText("분석완료\n");
									txtarea.appendText("☆★☆★☆★☆★☆★☆★☆★☆★☆★☆★\n");
								});
								
								FileReader fr = new FileReader("C:/Users/appuser/result.txt");
								BufferedReader br = new BufferedReader(fr);
								// readLine strips line terminators, so a newline is added back
								// after each line to keep the file's line breaks.
								while((line = br.readLine()) != null) {
									result += line;
									result += "\n";
								}
								br.close();
								
								// UI updates must run on the FX application thread
								String text = result;
								Platform.runLater(() -> txtarea.appendText(text));
							}
						}
					}
					// Reached after any step. exitcode still holds the first nonzero code, because
					// a failing step skips the later ones. Throwing routes the failure to the
					// catch block, which reports it in the text area.
					if(exitcode != 0) {
						throw new Exception("종료 코드 " + exitcode);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Platform.runLater(() -> txtarea.appendText("분석실패: " + e.getMessage() + "\n"));
				} finally {
					Platform.runLater(() -> {
						btnanalysis.setText("분석시작");
						btnanalysis.setDisable(false);
					});
				}
			}
		};
		thread.start();
	}

	@Override
	public void start(Stage primaryStage) throws Exception {
		BorderPane root = new BorderPane();// 큰 틀
		root.setPrefSize(450, 800);
		root.setPadding(new Insets(5, 5, 5, 5));

		Label labTitle = new Label("영상 인식 분석 프로그램");
		labTitle.setStyle("-fx-font: 30 arial;");
		labTitle.setAlignment(Pos.CENTER);
		labTitle.setPrefSize(450, 30);

		root.setTop(labTitle);

		HBox center = new HBox();
		center.setPrefSize(450, 30);

		labdir = new Label();
		labdir.setPrefSize(300, 20);
		labdir.setAlignment(Pos.CENTER_LEFT);

		directory = new DirectoryChooser();

		btnsearch = new Button("폴더검색");
		btnsearch.setOnAction(event -> {
			File file = directory.showDialog(primaryStage);
			// dialog was cancelled
			if (file == null) {
				return;
			}
			String dirpath = file.getPath();
			labdir.setText(dirpath);
		});

		btnanalysis = new Button("분석시작");
		btnanalysis.setOnAction(event -> {
			// Disabling blocks a second run while one is in progress; analysis enables the button
			// again however it ends.
			btnanalysis.setText("분석중..");
			btnanalysis.setDisable(true);
			try {
				System.out.println(labdir.getText());
				// The label holds the last folder chosen, because the search handler leaves it
				// unchanged when the dialog is cancelled.
				analysis(labdir.getText());
			} catch (Exception e) {
				e.printStackTrace();
			}
		});

		center.getChildren().add(btnsearch);
		center.getChildren().add(labdir);
		center.getChildren().add(btnanalysis);

		root.setCenter(center);

		BorderPane bp2 = new BorderPane();
		bp2.setPrefSize(300, 730);

		// Shared with the worker thread, which changes it only through Platform.runLater.
		txtarea = new TextArea();

		txtarea.setPrefHeight(630);
		txtarea.setStyle("-fx-font: 20 arial;");
		txtarea.setEditable(false);
		
		bp2.setCenter(txtarea);
		
		root.setBottom(bp2);

		Scene scene = new Scene(root);

		primaryStage.setTitle("Rnn Program");
		primaryStage.setScene(scene);
		primaryStage.show();
	}
}
