/*
 * Shows the articles stored in the active database file in a read-only, striped table, filters
 * them from a search field, and adds, updates or deletes articles using four text fields.
 * Selecting a row copies its columns into those fields, and the update and delete buttons take the
 * article ID from column 0 of the selected model row. After each change, updateTable reloads every
 * row through DataBaseHandler. Column titles come from the language bundle and header colours from
 * the application properties.
 */
package gui;

import company.Article;
import company.Company;

import fenviTec.DataBaseHandler;

import java.awt.Color;
import java.awt.Component;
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class tabArticle extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Static, so updateTableHeadColor can reach it without an instance; each new panel replaces it
	 * with its own table.
	 */
	private static JTable table;
	private JTextField search;
	private JTextField in_artDescr;
	private JTextField in_artUnit;
	private JTextField in_artUnitPrice;
	private JTextField in_artTaxRate;
	private TableRowSorter<TableModel> rowSorter; // Wird zum filtern in der Tabelle gebraucht

	/**
	 * Filled in the constructor before any data is loaded; the listener and buttons read columns 0
	 * to 4 by position, so the titles follow that order.
	 */
	Vector<String> articleTitles = new Vector<String>();
	
	DefaultTableModel model = new DefaultTableModel(articleTitles, 0);

	// Liest alle Artikel aus der DB aus und schreibt diese in die Tabelle
	public void updateTable() {
		DataBaseHandler db = new DataBaseHandler();

		model.setRowCount(0); // Löscht vorher alle Artikeldaten
		// Passing articleTitles again keeps the headers; setDataVector replaces both the rows and
		// the column identifiers.
		model.setDataVector(db.selectAllArticles(Company.active_DBFile), articleTitles);
	}

	/**
	 * Called after add and delete but not after update, so updated values stay visible in the
	 * fields.
	 */
	public void clearEditFields() {
		in_artDescr.setText("");
		in_artUnit.setText("");
		in_artUnitPrice.setText("");
		in_artTaxRate.setText("");
	}

	/**
	 * Create the panel.
	 */
	public tabArticle() {

		// The ID title is a fixed literal; the other four are localized.
		articleTitles.add("ID");
		articleTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleDscr"));
		articleTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleUnit"));
		articleTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleUnitPrice"));
		articleTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleTax"));

		// With a null layout every child is placed by setBounds in absolute pixels, so moving one
		// component means changing its coordinates by hand.
		setBounds(100, 100, 1184, 578);
		setLayout(null);

		JSeparator separator = new JSeparator();
		separator.setBounds(21, 104, 1140, 2);
		add(separator);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(21, 157, 1140, 378);
		add(scrollPane);

		// Setzt die Eigenschaft für jede zweite Zeile anderst zu zeichen
		table = new JTable(model) {
			private static final long serialVersionUID = 1L;

			@Override
			public Component prepareRenderer(TableCellRenderer renderer,
					 int row, int column)
					 {
					 // super.prepareRenderer has already applied the selection colours, so cells
					 // whose background equals the selection background keep their highlight; the
					 // rest alternate by view row, e.g. rows 0, 2 and 4 light blue and rows 1 and
					 // 3 white, which keeps the stripes even after filtering.
					 Component returnComp = super.prepareRenderer(renderer, row, column);
					 
					 Color alternateColor = new Color(209, 221, 240);
					 if (!returnComp.getBackground().equals(getSelectionBackground()))
					 {
					 Color bg = (row % 2 == 0 ? alternateColor : Color.WHITE);
					 returnComp.setBackground(bg);
					 }
					 return returnComp;
					 }
			
		};
		
		
		// Single selection guarantees that one row, and so one ID, drives update and delete.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Listener der prüft ob eine Tabellenzeile ausgewählt wurde.
		table.getSelectionModel().addListSelectionListener(new RowSelectionListener());
		scrollPane.setViewportView(table);

		// Setzt das Filterfeld über der Tabelle
		rowSorter = new TableRowSorter<TableModel>(table.getModel());
		// The sorter reorders and filters only the view, so view indices differ from model indices
		// and must be converted before reading the model.
		table.setRowSorter(rowSorter);
		
		//Tabelle ist gesperrt
		table.setDefaultEditor(Object.class, null);
		
		// Setzt das Layout der Tabelle
		setTableLayout();

		search = new JTextField();
		search.setBounds(47, 126, 352, 20);
		add(search);
		search.setColumns(10);

		// DocumentListener erstellen
		search.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				String text = search.getText();

				// Blank text removes the filter and all rows show again. A regexFilter without
				// column indices tests every column, so typing 12 keeps rows whose ID, price or
				// description contains 12.
				if (text.trim().length() == 0) {
					rowSorter.setRowFilter(null);
				} else {
					// The search text is matched literally, prefixed with (?i) for
					// case-insensitive matching; text such as "(" is searched as it is.
					rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
				}
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				String text = search.getText();

				if (text.trim().length() == 0) {
					rowSorter.setRowFilter(null);
				} else {
					// Mirrors insertUpdate so that deleting characters widens the filter again.
					rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
				}

			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				throw new UnsupportedOperationException("Not supported yet.");
			}

		});

		in_artDescr = new JTextField();
		in_artDescr.setColumns(10);
		in_artDescr.setBounds(21, 35, 352, 20);
		add(in_artDescr);

		in_artUnit = new JTextField();
		in_artUnit.setColumns(10);
		in_artUnit.setBounds(386, 35, 104, 20);
		add(in_artUnit);

		in_artUnitPrice = new JTextField();
		in_artUnitPrice.setColumns(10);
		in_artUnitPrice.setBounds(500, 35, 128, 20);
		add(in_artUnitPrice);

		in_artTaxRate = new JTextField();
		in_artTaxRate.setColumns(10);
		in_artTaxRate.setBounds(638, 35, 66, 20);
		add(in_artTaxRate);

		JLabel lblDescr = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleDscrWithDot"));
		lblDescr.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDescr.setBounds(21, 21, 352, 14);
		add(lblDescr);

		JLabel lblUnit = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleUnitWithDot"));
		lblUnit.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblUnit.setBounds(386, 21, 104, 14);
		add(lblUnit);

		JLabel lblUnitPrice = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleUnitPriceWithDot"));
		lblUnitPrice.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblUnitPrice.setBounds(500, 21, 128, 14);
		add(lblUnitPrice);

		JLabel lblTaxRate = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleTaxWithDot"));
		lblTaxRate.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblTaxRate.setBounds(638, 21, 66, 14);
		add(lblTaxRate);

		JButton btnAdd = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("invBtnAddArticle"));
		btnAdd.addActionListener(new ActionListener() {
			// A comma decimal separator, and empty or non-numeric text that Float.valueOf
			// refuses, get a message instead of an exception.
			public void actionPerformed(ActionEvent e) {
				// Checked before parsing so that, for example, 12,50 gets the number-format
				// message while 12.50 goes on to Float.valueOf.
				if (in_artUnitPrice.getText().contains(",") || in_artTaxRate.getText().contains(",")) {
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("optionPaneNumberformat"));
				} else {
					try {
						// The created object is not kept here; the table shows the result only
						// through the updateTable call below.
						new Article(in_artDescr.getText(), in_artUnit.getText(),
								Float.valueOf(in_artUnitPrice.getText()),Float.valueOf(in_artTaxRate.getText()));
					} catch (NumberFormatException ex) {
						JOptionPane.showMessageDialog(getRootPane(),
								AppFrameEntryPoint.rsBundle_Language.getString("optionPaneNumberformat"));
						return;
					}
					// The description is read here, before clearEditFields empties the field.
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneDel1")+in_artDescr.getText()+AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneDel3"));
					updateTable();
					clearEditFields();

				}
			}
		});
		btnAdd.setBounds(21, 66, 156, 23);
		add(btnAdd);

		JButton btnUpdate = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("tabEmployee_btnUpdate"));
		btnUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.getSelectedRow() != -1) {
					// The selected view row is converted to its model row, and column 0 (the ID)
					// is turned into text and parsed as an int.
					updateArticleData(Integer.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(table.getSelectedRow()), 0).toString()));
				} else {
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneNoSelected"));
				}
			}
		});
		btnUpdate.setBounds(187, 66, 156, 23);
		add(btnUpdate);

		JButton btnDelete = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("tabEmployee_btnDelete"));
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.getSelectedRow() != -1) {
					// The fields hold the selected row's values because RowSelectionListener
					// filled them, so the message names the article about to be deleted.
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneDel1")+in_artDescr.getText()+AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneDel2"));
					deleteArticle(Integer.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(table.getSelectedRow()), 0).toString()));
					// The table is reloaded first, then the fields are cleared so the deleted
					// article's values do not remain.
					updateTable();
					clearEditFields();
				} else {
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneNoSelected"));
				}
			}
		});
		btnDelete.setBounds(1072, 125, 89, 23);
		add(btnDelete);

		JPanel panelLupe = new JPanel();
		panelLupe.setBounds(21, 126, 26, 20);
		panelLupe.setLayout(null);

		// Fügt ein Lupen-Symbol vor dem Suchfeld ein
		InputStream inImgLupe = getClass().getResourceAsStream("/resources/Lupe256.png");
		ImageIcon btnicon = null;
		try (inImgLupe) {
			btnicon = new ImageIcon(ImageIO.read(inImgLupe));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Image image = btnicon.getImage(); // transform it
		// Scaled to 20 by 20 so it fits the 26 by 20 label in front of the search field.
		Image newimg = image.getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH); // scale it the smooth way
		add(panelLupe);
		panelLupe.setLayout(null);
		JLabel imgIconLabel = new JLabel(new ImageIcon(newimg));
		imgIconLabel.setBounds(0, 0, 26, 20);
		panelLupe.add(imgIconLabel);

	}

	/**
	 * Every database call opens a new DataBaseHandler on Company.active_DBFile, so changing that
	 * field redirects all reads and writes of this panel.
	 */
	public void deleteArticle(int id) {
		DataBaseHandler db = new DataBaseHandler();
		db.deleteArticle(Company.active_DBFile, id);
	}

	/**
	 * Takes its values from the four text fields, not from the table, so the user selects a row,
	 * edits the fields, then presses update.
	 */
	public void updateArticleData(int id) {
		DataBaseHandler db = new DataBaseHandler();
		// Float.valueOf throws on empty or comma-formatted price or tax text, which gets a message
		// and leaves the article as it is.
		try {
			// Both floats are parsed while the arguments are evaluated, before the call runs, so a
			// parse failure reaches the catch without calling the database.
			db.db_updateDataToTableArticle(Company.active_DBFile, in_artDescr.getText(), in_artUnit.getText(),
					Float.valueOf(in_artUnitPrice.getText()),Float.valueOf(in_artTaxRate.getText()), id);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("optionPaneNumberformat"));
			return;
		}
		JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("articleOptionPaneUpdated"));
		updateTable();

	}

	// Updatet die Daten in der Tabelle
	public void updateTab() {
		// Public entry point that only delegates to updateTable.
		updateTable();
	}

	// Setzt das Tabellen-Layout
	public void setTableLayout() {
		// Each channel is read as a decimal string; Integer.valueOf throws NumberFormatException
		// on a missing or non-numeric value, and Color rejects channels outside 0 to 255.
		int rgbHeadColor[] = { Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_R")),
				Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_G")),
				Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_B")) };

		int rgbFondColor[] = { Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_R")),
				Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_G")),
				Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_B")) };

		table.getTableHeader().setFont(new Font("Segoe UI", Font.BOLD, 12));
		table.getTableHeader().setOpaque(false);
		table.getTableHeader().setBackground(new Color(rgbHeadColor[0], rgbHeadColor[1], rgbHeadColor[2]));
		table.getTableHeader().setForeground(new Color(rgbFondColor[0], rgbFondColor[1], rgbFondColor[2]));
		table.setRowHeight(20);

		// prepareRenderer compares against this colour to tell selected cells from striped ones,
		// so changing it also changes that test.
		table.setSelectionBackground(new Color(8, 92, 117));
		table.setSelectionForeground(Color.WHITE);
	}

	// Methode um die Tabellenfarbe zu ändern
	public static void updateTableHeadColor(Color cIn, boolean onlyFondColor) {
		// true sets the header text colour and false its background; only the most recently built
		// table is affected.
		if (onlyFondColor) {
			table.getTableHeader().setForeground(cIn);
		} else {
			table.getTableHeader().setBackground(cIn);
		}
	}

	/**
	 * Copies the selected article into the edit fields so it can be updated or deleted.
	 */
	public class RowSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent event) {
			int viewRow = table.getSelectedRow();

			// Adjusting events during a mouse drag are skipped, and -1 means nothing is selected,
			// for example after updateTable replaces the rows.
			if (!event.getValueIsAdjusting() && viewRow != -1) {
				int modelRow = table.convertRowIndexToModel(viewRow);

				// Columns 1 to 4 hold description, unit, unit price and tax rate by model index,
				// whatever the current sort order.
				in_artDescr.setText(table.getModel().getValueAt(modelRow, 1).toString());
				in_artUnit.setText(table.getModel().getValueAt(modelRow, 2).toString());
				in_artUnitPrice.setText(table.getModel().getValueAt(modelRow, 3).toString());
				in_artTaxRate.setText(table.getModel().getValueAt(modelRow, 4).toString());
			}

		}

	}
}
