/*
 * Lets the user choose a customer from the active company database as the address recipient of an
 * invoice. The constructor builds localized column titles, a striped single-selection table with a
 * row sorter, a search field that filters rows, and OK and Cancel buttons, then fills the model
 * through updateTable. OK passes the selected row's fields to
 * AppDialogCreateInvoice.setSelectedAddRecipient and closes; Cancel passes six nulls.
 * Company.active_DBFile must be set before construction, because updateTable reads the customers
 * from it.
 */
package gui;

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

public class AppDialogChooseAddRecip extends JDialog {
	
	//Serial NumberVersion; 
	private static final long serialVersionUID = 1L;
	
		//Content Fenster
		private final JPanel contentPanel = new JPanel();

		//Textfield for nechstfind;
		private JTextField search;
		private JTable table;
		
		//FIlter for Table; 
		private TableRowSorter<TableModel> rowSorter;
		
		/**
		 * The model is built while custTitles is still empty. The columns appear only when
		 * updateTable passes the filled title vector to setDataVector. The OK handler reads
		 * columns by index in this title order.
		 */
		Vector<String> custTitles = new Vector<>(); 
		DefaultTableModel model = new DefaultTableModel(custTitles, 0);
		
		public static void main(String[] args) {
			try {
				AppDialogChooseAddRecip dialog = new AppDialogChooseAddRecip();
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.setVisible(true);
			} 
			
			catch (Exception e) {
				e.printStackTrace();
			}
		}//MAIN Close


		public AppDialogChooseAddRecip() {
			setResizable(false);
			setAlwaysOnTop(true);
			setModal(true); // Fenster ist aktiv;

			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setTitle(AppFrameEntryPoint.rsBundle_Language.getString("titleDialogChooseCustomer"));
			
			//Table Titles;
			custTitles.add("ID");
			custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_compName"));
			custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_fname"));
			custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_lname"));
			custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_street"));
			custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_streetnum"));
			custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_zip"));
			custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_city"));
			custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_country"));
			custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_phone"));
			custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_mail"));
			
			//Size and layout of the dialog; 
			setBounds(100, 100, 848, 568);
			setLocationRelativeTo(null);
			getContentPane().setLayout(new BorderLayout());
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			contentPanel.setLayout(null);

			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setBounds(10, 42, 800, 432);
			contentPanel.add(scrollPane);
			
			//Creating Table
			table = new JTable(model) {
				
				private static final long serialVersionUID = 1L;

				// Stripes rows by view index: even rows (0, 2, …) are light blue and odd rows are
				// white. Cells that already have the selection background are skipped, so the
				// selected row keeps its highlight.
				@Override
	            public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	            {
	                Component returnComp = super.prepareRenderer(renderer, row, column);
	                Color alternateColor = new Color(209,221,240);
	                if (!returnComp.getBackground().equals(getSelectionBackground()))
	                {
	                    Color bg = (row % 2 == 0 ? alternateColor : Color.WHITE);
	                    returnComp.setBackground(bg);    
	                }
	                return returnComp;
	            }
	      };
	      
	      // Single selection guarantees that the OK handler has exactly one row to read.
	      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	      table.getSelectionModel().addListSelectionListener(new RowSelectionListener() );
	      scrollPane.setViewportView(table);
	      
	      // Sorting and filtering change the view row indexes, which is why the OK handler
	      // converts the selected row to a model index.
	      rowSorter = new TableRowSorter<TableModel>(table.getModel());
	      table.setRowSorter(rowSorter);
	      
	      // Disable Single-Cell Editing by double click on Cell
	      table.setDefaultEditor(Object.class, null);
	      // setTableLayout needs the six color properties to be integers. Integer.valueOf throws
	      // NumberFormatException if a property is missing or not a number.
	      setTableLayout();

	      
	      //Textfield für nachstfind.
	      search = new JTextField();
	      search.setColumns(10);
	      search.setBounds(36, 11, 352, 20);
			search.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					String text = search.getText();
					// Blank or whitespace-only text clears the filter. Other text is matched literally
					// and case-insensitively on any column, so input like "(" is searched as it is.
					if (text.trim().length() == 0) {
						rowSorter.setRowFilter(null);
					} else {
						// For example, typing "smi" builds "(?i)" followed by the quoted text,
						// which keeps rows where any column contains "Smith" or "SMITH".
						rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
					}
				}
				@Override
				public void removeUpdate(DocumentEvent e) {
					// Same rule as insertUpdate, so deleting characters widens the filter and
					// deleting everything clears it.
					String text = search.getText();
					if (text.trim().length() == 0) {
						rowSorter.setRowFilter(null);
					} else {
						rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
					}
				}
				@Override
				public void changedUpdate(DocumentEvent e) {
					// Typing and deleting text reach only insertUpdate and removeUpdate, so normal
					// editing never calls this method.
					throw new UnsupportedOperationException("Not supported yet."); 
				}
			});
			contentPanel.add(search);
	      
	      JPanel panelLupe = new JPanel();
	      panelLupe.setBounds(10, 11, 26, 20);
	      contentPanel.add(panelLupe);
	      panelLupe.setLayout(null);
	      
			// Logo for nachstFind
			InputStream inImgLupe = getClass().getResourceAsStream("/resources/Lupe256.png");
			ImageIcon btnicon = null;
			try (inImgLupe) {
				btnicon = new ImageIcon(ImageIO.read(inImgLupe));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// If the magnifier image could not be read, btnicon is still null here and getImage
			// throws NullPointerException.
			Image image=btnicon.getImage();
			// Scaled to 20x20 so it fits the 26x20 panel next to the search field.
			Image newimg=image.getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH);
			JLabel imgIconLabel = new JLabel(new ImageIcon(newimg));
			imgIconLabel.setBounds(0, 0, 26, 20);
			panelLupe.add(imgIconLabel);
			

			{
				JPanel buttonPane = new JPanel();
				buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
				getContentPane().add(buttonPane, BorderLayout.SOUTH);
				{
					JButton okButton = new JButton("OK");
					okButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							
							//Catch wrong selection of the table line
							int viewRow = table.getSelectedRow();
							// A viewRow of -1 means nothing is selected. Otherwise the view index
							// is mapped to the model. For example, if the filter leaves model rows
							// 3 and 7 visible, choosing the second visible row gives viewRow 1 and
							// modelRow 7.
							int modelRow = viewRow != -1 ? table.convertRowIndexToModel(viewRow) : -1;

							//if Customer is selected
							if (table.getSelectedRow() != -1) {	
								
								//GetVector from selected DB row and set the values to the Tabel of the Invoice 
								if (table.getModel().getValueAt(modelRow, 1) !=null){
									
									// The argument order is ID, first name, last name, company,
									// street plus number, and zip plus city. For example, street
									// "Main St" and number "5" become "Main St 5".
									AppDialogCreateInvoice.setSelectedAddRecipient (
											  table.getModel().getValueAt(modelRow, 0).toString()
											, table.getModel().getValueAt(modelRow, 2).toString()
											, table.getModel().getValueAt(modelRow, 3).toString()
											, table.getModel().getValueAt(modelRow, 1).toString()
											, table.getModel().getValueAt(modelRow, 4).toString() + " " + table.getModel().getValueAt(modelRow, 5).toString()
											, table.getModel().getValueAt(modelRow, 6).toString() + " " + table.getModel().getValueAt(modelRow, 7).toString()
											);
								}
								else {
									
									AppDialogCreateInvoice.setSelectedAddRecipient (
											  table.getModel().getValueAt(modelRow, 0).toString()
											, table.getModel().getValueAt(modelRow, 2).toString()
											, table.getModel().getValueAt(modelRow, 3).toString()
											, null
											, table.getModel().getValueAt(modelRow, 4).toString() + " " + table.getModel().getValueAt(modelRow, 5).toString() 
											, table.getModel().getValueAt(modelRow, 6).toString() + " " + table.getModel().getValueAt(modelRow, 7).toString()
											);

								}
								//Close the dialog; 
								dispose();
							}//IF Close
							else {
								// With no row selected, only a message is shown and the dialog
								// stays open.
								JOptionPane.showMessageDialog(getRootPane(),AppFrameEntryPoint.rsBundle_Language.getString("addRecOptionPaneNoSelected2"));
							}
						}
					});
					okButton.setActionCommand("OK");
					buttonPane.add(okButton);
					getRootPane().setDefaultButton(okButton);
				}
				//Cancel Button
				{
					JButton cancelButton = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("DiagButtonCancel")); // close the Window and reset the selected recipient;
					
					cancelButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							
							// Cancel clears any recipient chosen earlier by passing six nulls
							// before closing.
							AppDialogCreateInvoice.setSelectedAddRecipient(null,null,null,null,null,null);
								
								//Closing the Window; 
								dispose();
						}
					});
					cancelButton.setActionCommand("Cancel");
					buttonPane.add(cancelButton);
				}
			}//ButtonPane Close;
			
			// Set the window icon of the APP; 
			InputStream stream = getClass().getResourceAsStream("/resources/appImage256.png");
			ImageIcon icon = null;
			try (stream) {
				icon = new ImageIcon(ImageIO.read(stream));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The same null rule applies here: if the app image could not be read, icon is null
			// and this line throws.
			this.setIconImage(icon.getImage());
			
			//Update table with DB data; 
			updateTable();
			
		}//Konstruktor Close;

		
		//Update database Table for customer; 
		public void updateTable() {
			
			//Create DBhandler;
			DataBaseHandler db = new DataBaseHandler();
			// setDataVector replaces every row and sets the columns from the now-filled
			// custTitles.
			model.setRowCount(0);
			//selectAllCustom in the DBHandler
			model.setDataVector(db.selectAllCustomers(Company.active_DBFile), custTitles);

		}//UpdateTable Close;
		
		
		//Set Format for Table TableView; 
		public void setTableLayout () {

			//Set Values for RGB color for Table (get from properties);
			int[] rgbHeadColor = {Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_R")),Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_G")),Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_B"))};
			int[] rgbFondColor = {Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_R")),Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_G")),Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_B"))};
			
			//Set Table style get vaules from applicatione properties:
			table.getTableHeader().setFont(new Font("Segoe UI", Font.BOLD, 12));
			table.getTableHeader().setOpaque(false);
			table.getTableHeader().setBackground(new Color (rgbHeadColor[0],rgbHeadColor[1],rgbHeadColor[2]));
			table.getTableHeader().setForeground(new Color (rgbFondColor[0],rgbFondColor[1],rgbFondColor[2]));
			table.setRowHeight(20);
			table.setSelectionBackground(new Color(8,92,117));
			table.setSelectionForeground(Color.WHITE);
			
		}//setTableLayout Close;
		
		//setSelectionListener for Table Cutomers;
		 public class RowSelectionListener implements ListSelectionListener {
			  public void valueChanged(ListSelectionEvent event) {
				  
				  table.getSelectedRow();

				  //Listener; 
					 if (!event.getValueIsAdjusting()) {
					}//if Close;
			  }//Event Close;
		}//RowSelectioListener Close;
	
}//Class AppDialogChooseAddRecip Close.
