/*
 * Shows a modal, non-resizable, always-on-top info dialog with localized labels, a fixed version
 * text and the application image. The image is read from the classpath twice: once for the window
 * icon and once, scaled, inside the bordered logo panel. All children are placed with absolute
 * bounds. The OK button, which is also the Enter default, disposes the dialog, and main opens the
 * dialog on its own.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class AppDialogAppInfo extends JDialog {

	//Serial NumberVersion;
	private static final long serialVersionUID = 1L;

	//Content Fenster
	private final JPanel contentPanel = new JPanel();
	private JPanel panelLogo;
	
	/**
	 * Opens the dialog by itself, and DISPOSE_ON_CLOSE releases it when the window is closed.
	 */
	public static void main(String[] args) {
		try {
			AppDialogAppInfo dialog = new AppDialogAppInfo();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} 
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	public AppDialogAppInfo () {
		setResizable(false);
		setAlwaysOnTop(true);
		setModal(true); // Fenster ist aktiv;
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setBounds(100, 100, 450, 300);
		setLocationRelativeTo(null);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout every child needs setBounds, otherwise it has zero size and does not
		// show.
		contentPanel.setLayout(null);
		
		//define the Title
		setTitle(AppFrameEntryPoint.rsBundle_Language.getString("appDialogAppInfoTitle"));
		
		//Panel for Logo; 
		panelLogo = new JPanel();
		panelLogo.setBorder(new LineBorder(new Color(0, 0, 0)));
		// getLogo scales the image to these bounds minus 10, so 104x95 becomes 94x85.
		panelLogo.setBounds(320, 11, 104, 95);
		contentPanel.add(panelLogo);
		
		JLabel lblVersion = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("appDialogAppInfoVersionLabel"));
		lblVersion.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblVersion.setBounds(10, 11, 84, 14);
		contentPanel.add(lblVersion);
		
		JLabel lblLizenzinformation = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("appDialogAppInfoLicenseLabel"));
		lblLizenzinformation.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblLizenzinformation.setBounds(10, 50, 93, 14);
		contentPanel.add(lblLizenzinformation);
		
		JLabel lblSupport = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("appDialogAppInfoContactLabel"));
		lblSupport.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblSupport.setBounds(10, 123, 93, 14);
		contentPanel.add(lblSupport);
		
		//Versionfield; 
		JLabel labelVersionField = new JLabel("0.1.DEV");
		labelVersionField.setBounds(102, 11, 208, 14);
		contentPanel.add(labelVersionField);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		//Button OK;
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
		
		// Set the window icon of the APP; 
		InputStream stream = getClass().getResourceAsStream("/resources/appImage256.png");
		ImageIcon icon = null;
		// The try block closes the stream after reading. If reading throws IOException, icon stays
		// null and the getImage call below throws NullPointerException.
		try (stream) {
			icon = new ImageIcon(ImageIO.read(stream));
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.setIconImage(icon.getImage());
		
		//loads the Image and displays it;
		getLogo();
		
	}//Konstruktor Close;

	
	//load the app image, scale it to the logo panel and display it;
	public void getLogo() {
		
		InputStream stream = getClass().getResourceAsStream("/resources/appImage256.png");
		try (stream) {
			BufferedImage image = ImageIO.read(stream);
			// Subtracting 10 leaves room inside the panel's border and the gaps of its default
			// FlowLayout.
			Image scaledImage = image.getScaledInstance(panelLogo.getWidth() - 10, panelLogo.getHeight() - 10, Image.SCALE_SMOOTH);
			JLabel wIcon = new JLabel(new ImageIcon(scaledImage));
			panelLogo.add(wIcon);
			// Revalidate so that the label added after construction gets laid out and shown.
			this.revalidate();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}//getLogo close;
	
}//Dialog Class AppDialogAppInfo Close;
