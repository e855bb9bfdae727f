/*
 * A Swing panel that lists employee records from the database file named by Company.active_DBFile
 * and lets the user add, edit and delete them. The left side holds edit fields, and the right side
 * holds a read-only table that can be sorted and filtered, backed by a DefaultTableModel whose
 * column titles come from the language bundle. Selecting a row copies model columns 1 to 10 into
 * the edit fields. Update and Delete read the record ID from model column 0 of the selected row,
 * call DataBaseHandler, and then reload every row through updateTable. The table is held in a
 * static field, so the static updateTableHeadColor acts on the table of the panel constructed
 * last.
 */
package gui;

import company.Company;
import company.Employee;

import fenviTec.DataBaseHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class tabEmployee extends JPanel {
	

	private static final long serialVersionUID = 1L;
	private JTextField street;
	private JTextField streetnum;
	private JTextField city;
	private JTextField zip;
	private JTextField firstName;
	private JTextField lastname;
	private JTextField role;
	private JTextField phone;
	private JTextField mail;
	private JTextField search;
	/**
	 * Static and shared by all instances: each constructor overwrites it, and the button handlers,
	 * the selection listener and updateTableHeadColor all read this one reference.
	 */
	private static JTable table;
	private JComboBox<String> combo_compCountry;
	/**
	 * Created in the constructor over the table's model; the search field's listener swaps its row
	 * filter on each edit.
	 */
	private TableRowSorter<TableModel> rowSorter;	
	
	/**
	 * The model is built while the title list is still empty; updateTable passes emplTitles again
	 * to setDataVector, so the columns follow the list once the constructor has filled it.
	 */
	Vector<String> emplTitles = new Vector<String>();
	DefaultTableModel model = new DefaultTableModel(emplTitles, 0);
	

	/**
	 * Builds the panel on the event dispatch thread; the constructor reads AppFrameEntryPoint's
	 * language bundle and properties, so those must already be loaded, and any exception is only
	 * printed.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					tabEmployee frame = new tabEmployee();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		}
	
	
	/**
	 * The country box is editable, so selecting the empty string leaves its editor blank.
	 */
	public void clearEditFields() {
		firstName.setText("");
		lastname.setText("");
		street.setText("");
		streetnum.setText("");
		zip.setText("");
		city.setText("");
		combo_compCountry.setSelectedItem("");
		role.setText("");
		phone.setText("");
		mail.setText("");		
	}
	
	public void updateTab() {
		updateTable();		
	}
	
	/**
	 * Opens a new DataBaseHandler on each call and replaces every row; the row sorter stays
	 * attached to the same model, so the current search filter keeps applying to the reloaded
	 * rows.
	 */
	public void updateTable() {		
		DataBaseHandler db = new DataBaseHandler();		
		model.setRowCount(0); //clear prior table data
		model.setDataVector(db.selectAllEmployees(Company.active_DBFile), emplTitles);
	}
	
	/**
	 * Create the panel.
	 */
	public tabEmployee() {

		//Load JTable Attribute-Titles
		emplTitles.add("ID");
		// This order fixes the model column indices: ID at 0, first name at 1, up to mail at 10,
		// which RowSelectionListener relies on when it fills the fields.
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_fname"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_lname"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_street"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_streetnum"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_zip"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_city"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_country"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_role"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_phone"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_mail"));
		
		// Null layout: every component below is placed by absolute bounds and does not move when
		// the panel is resized.
		setBounds(100, 100,1184, 578);
		setLayout(null);
		
		/**** LABEL EDIT DATA ****/
		JLabel lblFirstname = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_fname"));
		lblFirstname.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblFirstname.setBounds(10, 11, 74, 14);
		add(lblFirstname);
		
		JLabel lblLastname = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_lname"));
		lblLastname.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblLastname.setBounds(10, 36, 74, 14);
		add(lblLastname);
		
		JLabel lblAddress = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabEmployee_EmplAddr"));
		lblAddress.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblAddress.setBounds(10, 78, 122, 14);
		add(lblAddress);
		
		JSeparator separator;
		
		/**** TEXT FIELD EDIT DATA ****/
		street = new JTextField();
		street.setText(null);
		street.setColumns(10);
		street.setBounds(10, 103, 220, 20);
		add(street);
		
		streetnum = new JTextField();
		streetnum.setText(null);
		streetnum.setColumns(10);
		streetnum.setBounds(240, 103, 69, 20);
		add(streetnum);
		
		city = new JTextField();
		city.setText(null);
		city.setColumns(10);
		city.setBounds(103, 134, 206, 20);
		add(city);
		
		zip = new JTextField();
		zip.setText(null);
		zip.setColumns(10);
		zip.setBounds(10, 134, 83, 20);
		add(zip);
		
		// Editable, so a country missing from the list can be typed, and getSelectedItem then
		// returns the typed string.
		combo_compCountry = new JComboBox<String>(AppDialogCreateCompany.countries);
		combo_compCountry.setEditable(true);
		combo_compCountry.setForeground(Color.BLACK);
		combo_compCountry.setFont(new Font("Tahoma", Font.BOLD, 11));
		combo_compCountry.setBounds(10, 165, 220, 22);
		add(combo_compCountry);
		
		firstName = new JTextField();
		firstName.setText(null);
		firstName.setColumns(10);
		firstName.setBounds(89, 8, 220, 20);
		add(firstName);
		
		lastname = new JTextField();
		lastname.setText(null);
		lastname.setColumns(10);
		lastname.setBounds(89, 33, 220, 20);
		add(lastname);
		
		//Lines
		separator = new JSeparator();
		separator.setBounds(10, 61, 299, 6);
		add(separator);
		
		separator = new JSeparator();
		separator.setBounds(10, 198, 299, 6);
		add(separator);
		
		
		role = new JTextField();
		role.setText(null);
		role.setColumns(10);
		role.setBounds(89, 215, 220, 20);
		add(role);
		
		//Labels Addtional Data
		JLabel lblRole = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_role"));
		lblRole.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblRole.setBounds(10, 218, 74, 14);
		add(lblRole);
		
		//Line
		separator = new JSeparator();
		separator.setBounds(10, 246, 299, 6);
		add(separator);
		
		JLabel lblPhone = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabEmployee_EmplPhone"));
		lblPhone.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblPhone.setBounds(10, 266, 83, 14);
		add(lblPhone);
		
		phone = new JTextField();
		phone.setText(null);
		phone.setColumns(10);
		phone.setBounds(103, 263, 206, 20);
		add(phone);
		
		mail = new JTextField();
		mail.setText(null);
		mail.setColumns(10);
		mail.setBounds(103, 291, 206, 20);
		add(mail);
		
		JLabel lblMail = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabEmployee_EmplMail"));
		lblMail.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblMail.setBounds(10, 294, 83, 14);
		add(lblMail);
		
		JSeparator separator_1_1_1 = new JSeparator();
		separator_1_1_1.setBounds(10, 322, 299, 2);
		add(separator_1_1_1);
		
		JButton btnUpdate = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("tabEmployee_btnUpdate"));
		btnUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// -1 means no row is selected; the click then does nothing and shows no message.
				if (table.getSelectedRow() == -1) {
					return;
				}
				// Sorting and filtering reorder the view, so the view row is mapped to its model
				// row before the ID is read; for example, view row 0 under a filter may be model
				// row 4, and its column 0 value, such as "17", is parsed to 17.
				updateEmplData(Integer.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(table.getSelectedRow()), 0).toString()));			
				}
		});
		btnUpdate.setBounds(169, 335, 140, 23);
		add(btnUpdate);
		
		JButton btnAdd = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("tabEmployee_btnAdd"));
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Builds an Employee from the current field texts whether or not a row is
				// selected; the confirmation reads the names before clearEditFields empties them,
				// so this order keeps the message filled.
				new Employee(firstName.getText(), lastname.getText(), street.getText(), streetnum.getText(), zip.getText(), city.getText(), combo_compCountry.getSelectedItem().toString(),
						                   role.getText(), phone.getText(), mail.getText());
				JOptionPane.showMessageDialog(getParent(), firstName.getText() + " " + lastname.getText() + " " + AppFrameEntryPoint.rsBundle_Language.getString("emplDescrTextAdded"));
				updateTable();
				clearEditFields();
			}
		});
		btnAdd.setBounds(10, 335, 140, 23);
		add(btnAdd);
		
		
		JSeparator separator_2 = new JSeparator();
		separator_2.setOrientation(SwingConstants.VERTICAL);
		separator_2.setBounds(333, 11, 7, 467);
		add(separator_2);
		
		search = new JTextField();
		search.setText(null);
		search.setColumns(10);
		search.setBounds(376, 8, 479, 20);
		add(search);
		
		
		// The filter is recomputed from the whole field text on every insertion and removal, so it
		// always matches what is currently typed.
		search.getDocument().addDocumentListener(new DocumentListener() {		    
			@Override
		    public void insertUpdate(DocumentEvent e) {
				String text = search.getText();
		        // Text that is empty or only whitespace removes the filter and shows all rows
		        // again.
		        if (text.trim().length() == 0) {
		            rowSorter.setRowFilter(null);
		        } else {
		            // "(?i)" makes the match case-insensitive. The typed text is matched literally
		            // against every column. For example, "mü" matches "Müller" and
		            // "MÜLLER".
		            rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
		        }
		    }
		    @Override
		    public void removeUpdate(DocumentEvent e) {
		    	// Same rule as insertUpdate, so deleting characters widens the match, and clearing
		    	// the field shows all rows again.
		    	String text = search.getText();
		        if (text.trim().length() == 0) {
		            rowSorter.setRowFilter(null);
		        } else {
		            rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
		        }
		            
		    }
		    @Override						
			public void changedUpdate(DocumentEvent e) {
		        throw new UnsupportedOperationException("Not supported yet."); 
		    }
		});
			
		
		//// - TABLE - ////
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(350, 36, 808, 225);
		add(scrollPane);
		 
		table = new JTable(model) {  
			
			private static final long serialVersionUID = 1L;

			// Zebra striping: cells not painted in the selection color get light blue on even view
			// rows and white on odd ones, for example view rows 0, 2 and 4 are blue. Because row
			// is a view index, the stripes follow the displayed order after sorting or filtering.
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component returnComp = super.prepareRenderer(renderer, row, column);               
                Color alternateColor = new Color(209,221,240);
                // A background equal to the selection color marks a selected cell, which keeps its
                // highlight.
                if (!returnComp.getBackground().equals(getSelectionBackground())){
                	Color bg = (row % 2 == 0 ? alternateColor : Color.WHITE);
                    returnComp.setBackground(bg);
                }
                return returnComp;
            }
        };
        // Only one row can be selected, so Update and Delete always act on a single ID.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new RowSelectionListener());
		scrollPane.setViewportView(table);
		
		
		
		//Row Sorter in Table, Editable Table off
		rowSorter = new TableRowSorter<TableModel>(table.getModel());
		table.setRowSorter(rowSorter);
		// With no default editor, double-clicking a cell does not edit it; changes go only through
		// the edit fields and the Update button.
		table.setDefaultEditor(Object.class, null);	
		setTableLayout();			
		
		
		
		JButton btnDelete = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("tabEmployee_btnDelete"));
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				// The confirmation uses the names in the edit fields, which the selection listener
				// filled but the user may have changed since, and it is shown before the row is
				// deleted.
				if (table.getSelectedRow() != -1) {
					JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("emplDescrTextEmployee") + " " + firstName.getText() + " " + lastname.getText() + " " + AppFrameEntryPoint.rsBundle_Language.getString("emplDescrTextDeleted"));
					deleteEmployee(Integer.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(table.getSelectedRow()), 0).toString())); 
					updateTable();				
					clearEditFields();
				}
				else 
					JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("empl_diag_delete_noSelected"));
			}
		});
		btnDelete.setBounds(350, 262, 140, 23);
		add(btnDelete);
		
		JPanel panelLupe = new JPanel();
		panelLupe.setBounds(350, 8, 26, 20);
		add(panelLupe);
		panelLupe.setLayout(null);
				
		// Loaded from the classpath; the try-with-resources closes the stream after reading.
		InputStream inImgLupe = getClass().getResourceAsStream("/resources/Lupe256.png");
		ImageIcon btnicon = null;
		try (inImgLupe) {
			btnicon = new ImageIcon(ImageIO.read(inImgLupe));
		} catch (IOException e1) {
			e1.printStackTrace();
		} 
		
		Image image = btnicon.getImage();
		// Scaled to 20 by 20 so the icon fits the 26 by 20 panel beside the search field.
		Image newimg = image.getScaledInstance(20, 20, Image.SCALE_SMOOTH); //Imagescaling >> size
		JLabel imgIconLabel = new JLabel(new ImageIcon(newimg));
		imgIconLabel.setBounds(0, 0, 26, 20);
		panelLupe.add(imgIconLabel);
	
		// Fills the table once the model, sorter and header styling are in place.
		updateTab();
	}
		
	public void deleteEmployee(int id) {		
		DataBaseHandler db = new DataBaseHandler();
		db.deleteEmployee(Company.active_DBFile, id); //id of the employee to delete
	}
	
	/**
	 * Writes all ten field values to the record with this ID, confirms the update, then reloads
	 * the table so the edited row shows the stored values.
	 */
	public void updateEmplData(int id){		
		DataBaseHandler db = new DataBaseHandler();
		db.db_updateDataToTableEmpl(Company.active_DBFile, firstName.getText(), lastname.getText(), street.getText(), streetnum.getText(), zip.getText(), city.getText(),
				combo_compCountry.getSelectedItem().toString(), role.getText(), phone.getText(), mail.getText(), id);
		JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("emplDescrOptionPaneUpdated"));
		updateTable();
			
	}

	/**
	 * Each color is read as three integers from the application properties; Integer.valueOf throws
	 * NumberFormatException for a missing or non-numeric value, and Color throws
	 * IllegalArgumentException for a component outside 0 to 255.
	 */
	public void setTableLayout() {
		
		int[] rgbHeadColor = new int[] {Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_R")), Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_G")), Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_B"))};
		int[] rgbFondColor = new int[] {Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_R")), Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_G")), Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_B"))};

		table.getTableHeader().setFont(new Font("Segoe UI", Font.BOLD, 12));
		table.getTableHeader().setOpaque(false);
		table.getTableHeader().setBackground(new Color(rgbHeadColor[0], rgbHeadColor[1], rgbHeadColor[2]));
		table.getTableHeader().setForeground(new Color(rgbFondColor[0], rgbFondColor[1], rgbFondColor[2]));
		table.setRowHeight(20);
		table.setSelectionBackground(new Color(8, 92, 117));
		table.setSelectionForeground(Color.WHITE);
	}
	
	/**
	 * When onlyFondColor is true, only the header text color changes; when it is false, only the
	 * header background changes.
	 */
	public static void updateTableHeadColor(Color cIn, boolean onlyFondColor) {
		if (onlyFondColor == true) {
			table.getTableHeader().setForeground(cIn);
		} else {
			table.getTableHeader().setBackground(cIn);
		}
	
	}
	/**
	 * Copies the selected row into the edit fields so that Update and Delete act on data the user
	 * can see.
	 */
	public class RowSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent event) {
			int viewRow = table.getSelectedRow();
			// Skips events fired while the selection is still being dragged, and the case where no
			// row is selected, for example after the rows are reloaded.
			if (event.getValueIsAdjusting() || viewRow == -1) {
				return;
			}
			// The listener gets a view index, but the values are read from the model, so the index
			// is converted first.
			int modelRow =
					table.convertRowIndexToModel(viewRow);
				
			// Columns 1 to 10 follow the order in which emplTitles is filled in the constructor.
			firstName.setText(table.getModel().getValueAt(modelRow, 1).toString());
			lastname.setText(table.getModel().getValueAt(modelRow, 2).toString());
			street.setText(table.getModel().getValueAt(modelRow, 3).toString());
			streetnum.setText(table.getModel().getValueAt(modelRow, 4).toString());
			zip.setText(table.getModel().getValueAt(modelRow, 5).toString());
			city.setText(table.getModel().getValueAt(modelRow, 6).toString());
			// Because the box is editable, a stored country that is not in the list is still shown
			// as typed text.
			combo_compCountry.setSelectedItem(table.getModel().getValueAt(modelRow, 7).toString());
			role.setText(table.getModel().getValueAt(modelRow, 8).toString());
			phone.setText(table.getModel().getValueAt(modelRow, 9).toString());
			mail.setText(table.getModel().getValueAt(modelRow, 10).toString());
			}
	}
	
}
