/*
 * Modal Swing dialog that lists the articles of the active database file in a sortable, searchable
 * table, edits them through four text fields, and passes the chosen article to the invoice dialog.
 * updateTable reloads the whole model from DataBaseHandler after each add, edit or delete.
 * RowSelectionListener copies the selected row into the edit fields, and the edit and OK actions
 * then read those fields, while edit and delete take the article ID from column 0 of the selected
 * model row. The search field drives the row sorter's filter. The table is held in a static field,
 * so the static updateTableHeadColor acts on the most recently constructed dialog.
 */
package gui;

import company.Article;
import company.Company;

import fenviTec.DataBaseHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class AppDialogChooseArticle extends JDialog {

	/**
	 * @brief Serial version ID no.
	 */
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JTextField in_artDescr;
	private JTextField in_artUnit;
	private JTextField in_artUnitPrice;
	private JTextField in_artTaxRate;
	private JTextField search;
	/**
	 * Created after the table exists and shared with the search listener, which swaps its row
	 * filter on every keystroke.
	 */
	private TableRowSorter<TableModel> rowSorter;
	Vector<String> articleTitles = new Vector<String>();
	/**
	 * Column headers take effect when updateTable passes the filled articleTitles vector to
	 * setDataVector.
	 */
	DefaultTableModel model = new DefaultTableModel(articleTitles, 0);
	/**
	 * Static so updateTableHeadColor can reach it without an instance; each new dialog overwrites
	 * it.
	 */
	private static JTable table;
	
	/**
	 * Builds a fresh DataBaseHandler per call, empties the model, then replaces rows and columns
	 * together. Column 0 must hold the ID, because the edit and delete actions parse it as an int.
	 */
	public void updateTable() {
		DataBaseHandler db = new DataBaseHandler();
		model.setRowCount(0);
		model.setDataVector(db.selectAllArticles(Company.active_DBFile), articleTitles);
	}
	
	/**
	 * Called after add and delete so the form does not keep showing an article that was just saved
	 * or removed.
	 */
	public void clearEditFields() {
		this.in_artDescr.setText("");
		this.in_artUnit.setText("");
		this.in_artUnitPrice.setText("");
		this.in_artTaxRate.setText("");
	}

	/**
	 * @brief Launch the application.
	 */
	public static void main(String[] args) {
		// The constructor reads AppFrameEntryPoint.rsBundle_Language and appProps, so they must be
		// loaded before this standalone launch works.
		try {
			AppDialogChooseArticle dialog = new AppDialogChooseArticle();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @brief Create the dialog.
	 */
	public AppDialogChooseArticle() {
		this.setResizable(false);
		this.setAlwaysOnTop(true);
		// Being modal, setVisible(true) blocks the caller until dispose, so a caller can read the
		// value OK passed on once it returns.
		this.setModal(true);
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// This column order (ID, description, unit, unit price, tax) is what RowSelectionListener
		// assumes when it reads columns 1 to 4.
		this.articleTitles.add("ID");
		this.articleTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleDscr"));
		this.articleTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleUnit"));
		this.articleTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleUnitPrice"));
		this.articleTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleTax"));
		
		this.setTitle(AppFrameEntryPoint.rsBundle_Language.getString("titleDialogChooseArticle"));
		setBounds(100, 100, 713, 542);
		
		// Centres the dialog on screen, replacing the 100,100 position just set by setBounds.
		setLocationRelativeTo(null);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout every child below is placed by absolute pixel bounds.
		contentPanel.setLayout(null);
		
		JLabel lblDescr = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleDscrWithDot"));
		lblDescr.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDescr.setBounds(10, 11, 352, 14);
		contentPanel.add(lblDescr);
		
		in_artDescr = new JTextField();
		in_artDescr.setColumns(10);
		in_artDescr.setBounds(10, 25, 352, 20);
		contentPanel.add(in_artDescr);
		
		JLabel lblUnit = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleUnitWithDot"));
		lblUnit.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblUnit.setBounds(375, 11, 104, 14);
		contentPanel.add(lblUnit);
		
		in_artUnit = new JTextField();
		in_artUnit.setColumns(10);
		in_artUnit.setBounds(375, 25, 104, 20);
		contentPanel.add(in_artUnit);
		
		in_artUnitPrice = new JTextField();
		in_artUnitPrice.setColumns(10);
		in_artUnitPrice.setBounds(489, 25, 128, 20);
		contentPanel.add(in_artUnitPrice);
		
		JLabel lblUnitPrice = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleUnitPriceWithDot"));
		lblUnitPrice.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblUnitPrice.setBounds(489, 11, 128, 14);
		contentPanel.add(lblUnitPrice);
		
		in_artTaxRate = new JTextField();
		in_artTaxRate.setColumns(10);
		in_artTaxRate.setBounds(627, 25, 66, 20);
		contentPanel.add(in_artTaxRate);
		
		JLabel lblTaxRate = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleTaxWithDot"));
		lblTaxRate.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblTaxRate.setBounds(627, 11, 66, 14);
		contentPanel.add(lblTaxRate);
		
		JButton btnAdd = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("invBtnAddArticle"));
		
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					// BOF check dot or comma notation
					if (in_artUnitPrice.getText().contains(",") || in_artTaxRate.getText().contains(",")) {
						JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("optionPaneNumberformat"));
					}else {
						try {
							// Empty or non-numeric price or tax text throws here and returns
							// early, leaving the fields as typed.
							new Article(in_artDescr.getText(), in_artUnit.getText(), Float.valueOf(in_artUnitPrice.getText()), Float.valueOf(in_artTaxRate.getText()));
						} catch (NumberFormatException ex) {
							JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("optionPaneNumberformat"));
							return;
						}
						// The message is built before clearEditFields, so it still holds the
						// entered description.
						JOptionPane.showMessageDialog(getRootPane(), "Article - " + in_artDescr.getText() + AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneDel3"));
						updateTable();
						clearEditFields();
					}					
				}			
		});
		
		btnAdd.setBounds(10, 56, 140, 23);
		contentPanel.add(btnAdd);
		
		JButton btnUpdate = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("custButtonEdit"));
		btnUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.getSelectedRow() != -1) {
					// The selected view row is converted to a model row because sorting and
					// filtering reorder the view, e.g. with a filter active, view row 0 can be
					// model row 5.
					updateArticleData(Integer.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(table.getSelectedRow()), 0).toString()));
				} else {
					JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneNoSelected"));
				}
			}			
		});
		btnUpdate.setBounds(160, 56, 140, 23);
		contentPanel.add(btnUpdate);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 86, 683, 2);
		contentPanel.add(separator);
		
		search = new JTextField();
		search.setColumns(10);
		search.setBounds(36, 108, 352, 20);
		contentPanel.add(search);
		// Both insert and remove recompute the filter from the whole field text, so typing and
		// deleting behave the same.
		search.getDocument().addDocumentListener(new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			String text = search.getText();
					if (text.trim().length() == 0) {
						// Blank or whitespace-only text removes the filter and shows every row.
						rowSorter.setRowFilter(null);
					} else {
						// Pattern.quote makes the typed text literal and (?i) ignores case. With
						// no column indices the filter searches every column, ID included, and
						// matches substrings, so "bolt" also shows "Bolts M8".
						rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
					}				
		}
		public void removeUpdate(DocumentEvent e) {
			String text = search.getText();
					if (text.trim().length() == 0) {
						rowSorter.setRowFilter(null);
					} else {
						rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
					}							
		}
		public void changedUpdate(DocumentEvent e) {
					throw new UnsupportedOperationException("Not supported yet.");				
		}
});	
		
		JButton btnDelete = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("custButtonDelete"));
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.getSelectedRow() != -1) {
					// The description shown comes from the edit field, which the row listener
					// fills on selection. The message only informs, and deletion follows once it
					// is closed.
					JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneDel1") + in_artDescr.getText() + AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneDel2"));
							deleteArticle(Integer.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(table.getSelectedRow()), 0).toString()));
							updateTable();
							clearEditFields();
						} else {
							JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneNoSelected"));
						}						
					}			
		});
		btnDelete.setBounds(577, 107, 116, 23);
		contentPanel.add(btnDelete);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 139, 683, 320);
		contentPanel.add(scrollPane);
		
		// Anonymous subclass that stripes rows by overriding prepareRenderer.
		table = new JTable(model){
     private static final long serialVersionUID = 1L;

     public Component prepareRenderer(TableCellRenderer renderer, int row, int column)	{
     Component returnComp = super.prepareRenderer(renderer, row, column);
     Color alternateColor = new Color(209,221,240);
     // Cells already painted with the selection background keep it. Otherwise even view rows get
     // light blue and odd ones white, so stripes stay regular under filtering.
     if (!returnComp.getBackground().equals(getSelectionBackground())){
                  Color bg = (row % 2 == 0 ? alternateColor : Color.WHITE);
                  returnComp.setBackground(bg);
                }
                return returnComp;
              }
            };
		
        // Only single line selectable
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Keeps the edit fields in step with the selected row, which the edit and OK actions
        // depend on.
        table.getSelectionModel().addListSelectionListener(new RowSelectionListener());
		scrollPane.setViewportView(table);
		
		rowSorter = new TableRowSorter<>(table.getModel());
		table.setRowSorter(rowSorter);
		
		JPanel panelLupe = new JPanel();
		panelLupe.setBounds(10, 108, 26, 20);
		contentPanel.add(panelLupe);
		panelLupe.setLayout(null);
		// Loads the magnifier icon from the classpath and scales it to 20x20 to fit the 26x20
		// panel beside the search field.
		InputStream inImgLupe = this.getClass().getResourceAsStream("/resources/Lupe256.png");
		ImageIcon btnicon = null;
		try (inImgLupe) {
			btnicon = new ImageIcon(ImageIO.read(inImgLupe));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
				
		Image image = btnicon.getImage();
		Image newimg = image.getScaledInstance(20, 20, Image.SCALE_SMOOTH);
		
		JLabel imgIconLabel = new JLabel(new ImageIcon(newimg));
		imgIconLabel.setBounds(0, 0, 26, 20);
		panelLupe.add(imgIconLabel);
		
		// Disallow editing table columns
		table.setDefaultEditor(Object.class, null);
		
		// Set table layout
		setTableLayout();
				
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
				
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.getSelectedRow() != -1) {					
					// The values passed on come from the edit fields, not straight from the table.
					// They match the selected row only while the row listener has filled them and
					// they haven't been edited since. Empty or non-numeric text gets a message.
					try {
						AppDialogCreateInvoice.setSelectedArticle(in_artDescr.getText(), in_artUnit.getText(), Float.valueOf(in_artUnitPrice.getText()), Float.valueOf(in_artTaxRate.getText()));
					} catch (NumberFormatException ex) {
						JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("optionPaneNumberformat"));
						return;
					}
					// Reached only when both numbers parsed, so a bad value keeps the dialog open.
					dispose();
				} else {
					JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneNoSelected2"));
				}			
			}			
		});
		
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		// Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("DiagButtonCancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		
		InputStream stream = this.getClass().getResourceAsStream("/resources/appImage256.png");
		ImageIcon icon = null;
		try (stream) {
			icon = new ImageIcon(ImageIO.read(stream));
		} catch (IOException e) {
			e.printStackTrace();
		}	
		// Sets the window icon from the application image loaded above.
		this.setIconImage(icon.getImage());
		
		// The first load comes last, once the table, sorter and column titles are in place.
		updateTable();
		
	}
	
	/**
	 * Called by the edit button with the ID of the selected model row. It writes the current field
	 * texts under that ID, then reloads the table so the new values appear.
	 */
	public void updateArticleData(int id) {
		DataBaseHandler db = new DataBaseHandler();
		// The fields are written back under the given ID. Prices are parsed with Float.valueOf, so
		// a comma or empty text gets a message before the database is touched.
		try {
			db.db_updateDataToTableArticle(Company.active_DBFile, in_artDescr.getText(), in_artUnit.getText(), Float.valueOf(in_artUnitPrice.getText()), Float.valueOf(in_artTaxRate.getText()), id);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("optionPaneNumberformat"));
			return;
		}
		JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneUpdated"));
		updateTable();
	}
	
	/**
	 * Only removes the row in the database; the delete action reloads the table and clears the
	 * fields afterwards.
	 */
	public void deleteArticle(int id) {
		DataBaseHandler db = new DataBaseHandler();
		db.deleteArticle(Company.active_DBFile, id);
	}
	
	/**
	 * Reads six RGB components from the application properties. A missing or non-numeric one makes
	 * Integer.valueOf throw NumberFormatException, and a value outside 0 to 255 makes the Color
	 * constructor throw IllegalArgumentException.
	 */
	public void setTableLayout() {
		// BOF set colors from global preferences
		int[] rgbHeadColor = {Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_R")), Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_G")), Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_B"))};
		int[] rgbFondColor = {Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_R")), Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_G")), Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_B"))};	
		
		// Set font
		table.getTableHeader().setFont(new Font("Segoe UI", Font.BOLD, 12));
		
		// Set opaque to use a custom backgroundcolor
		table.getTableHeader().setOpaque(false);
		// Header background uses the head colour and header text the fond colour;
		// updateTableHeadColor changes the same two properties later.
		table.getTableHeader().setBackground(new Color(rgbHeadColor[0], rgbHeadColor[1], rgbHeadColor[2]));
		table.getTableHeader().setForeground(new Color(rgbFondColor[0], rgbFondColor[1], rgbFondColor[2]));
		
		// Set row height
		table.setRowHeight(20);
		
		// Set background color of selected rows
		table.setSelectionBackground(new Color(8, 92, 117));
		// White text on the dark selection colour. The striping renderer leaves these cells alone
		// because their background equals this selection colour.
		table.setSelectionForeground(Color.WHITE);		
	}
	
	/**
	 * With onlyFondColor true only the header text colour changes, otherwise only its background.
	 * It uses the static table, so it needs a dialog to have been constructed first.
	 */
	public static void updateTableHeadColor(Color cIn, boolean onlyFondColor) {
		if(onlyFondColor) {
			table.getTableHeader().setForeground(cIn);
		} else {
			table.getTableHeader().setBackground(cIn);
		}		
	}
	
	/**
	 * Inner class so it can write straight into this dialog's edit fields.
	 */
	public class RowSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
        	int viewRow = table.getSelectedRow();
        	// Skips intermediate events while a selection is still being dragged, and ignores a
        	// cleared selection (-1), which leaves the fields as they were.
        	if (!event.getValueIsAdjusting() && viewRow != -1) {
        		// Model index is needed because getModel() bypasses the sorter; reading with the
        		// view index would fill the fields from the wrong article once sorted or filtered.
        		int modelRow = table.convertRowIndexToModel(viewRow);
        		in_artDescr.setText(table.getModel().getValueAt(modelRow, 1).toString());
        		in_artUnit.setText(table.getModel().getValueAt(modelRow, 2).toString());
        		in_artUnitPrice.setText(table.getModel().getValueAt(modelRow, 3).toString());
        		in_artTaxRate.setText(table.getModel().getValueAt(modelRow, 4).toString());
        	}
        }
    }
}
