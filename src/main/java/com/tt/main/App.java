/*
 * Runs as a command-line tool where the first argument picks the mode: merging PDF files with
 * PDFBox into one destination file, or copying the first sheet of each listed Excel workbook into
 * its own sheet of a new workbook with Apache POI. Both modes read positional arguments, so
 * args[0] must exist and each mode needs its fixed leading arguments before the list of source
 * files. Errors are printed to the console rather than rethrown.
 */
package com.tt.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** Command-line application to merge pdf files or combine excel files */
public class App {

	/**
	 * Main method
	 * 
	 * @param args contains the program arguments
	 */
	public static void main(String[] args) {
		// The command is matched case-insensitively, and any other value does nothing.
		if (args[0].equalsIgnoreCase("mergepdf")) {
			mergePdf(args);
		} else if (args[0].equalsIgnoreCase("combine-excel")) {
			combineExcelFiles(args);
		}
	}

	/**
	 * Method to merge pdf files
	 * 
	 * @param args the command, the destination file and the source files
	 */
	public static void mergePdf(String[] args) {
		try {
			PDFMergerUtility pdfMerger = new PDFMergerUtility();
			// args[1] is the output path; sources from index 2 on are added in argument order,
			// which sets the page order of the result.
			pdfMerger.setDestinationFileName(args[1]);

			PDDocumentInformation documentInformation = new PDDocumentInformation();
			documentInformation.setCreator("AcmeLedger");
			pdfMerger.setDestinationDocumentInformation(documentInformation);

			// A missing source is reported and skipped, so the merge goes on with the remaining
			// files.
			Arrays.stream(args).skip(2).forEach(sourceFile -> {
				try {
					pdfMerger.addSource(new File(sourceFile));
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			});
			// The whole merge is buffered in heap memory, so large inputs need a large enough
			// heap.
			pdfMerger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
		} catch (Exception e) {
			System.err.println("Exception while trying to merge pdf document - " + e);
		}
	}

	/**
	 * Expects args[1] as a year used only in the title, args[2] as the destination path and
	 * args[3] onward as source workbooks.
	 */
	public static void combineExcelFiles(String[] args) {

		String year = args[1];
		String destFile = args[2];

		XSSFWorkbook workbook = new XSSFWorkbook();
		workbook.getProperties().getCoreProperties().setTitle("Import Template " + year);

		try {
			for (int f = 3; f < args.length; f++) {
				String file = args[f];
				
				// The sheet name is the base file name up to its first underscore; for example,
				// "/in/AB-1098_x.xlsx" gives "AB-1098", and the check below turns it into "1098".
				String sheetName = file.substring(file.lastIndexOf("/") + 1).split("_")[0];
				if (sheetName.split("-").length > 1 && sheetName.split("-")[1].equals("1098")) {
					sheetName = "1098";
				}
				if (sheetName.startsWith("W2")) {
					sheetName = "W-2";
				}
				XSSFSheet sheet = workbook.createSheet(sheetName);

				FileInputStream inputStream = new FileInputStream(file);
				XSSFWorkbook tempWorkbook = new XSSFWorkbook(inputStream);
				XSSFSheet tempSheet = tempWorkbook.getSheetAt(0);

				// Rows are written one after another from the source's first row number, which
				// closes any gaps; for example, source rows 0, 1 and 5 land in rows 0, 1 and 2.
				int firstDataRow = tempSheet.getFirstRowNum();
				Iterator<Row> itRow = tempSheet.rowIterator();
				while (itRow.hasNext()) {

					Row tempRow = itRow.next();

					XSSFRow row = sheet.createRow(firstDataRow++);

					Iterator<Cell> itCell = tempRow.cellIterator();
					while (itCell.hasNext()) {
						Cell tempCell = itCell.next();

						// Cells keep their column index, but only numeric and string values are
						// copied, so any other cell type ends up as an empty cell.
						XSSFCell cell = row.createCell(tempCell.getColumnIndex());
						switch (tempCell.getCellType()) {
						case NUMERIC:
							cell.setCellValue(tempCell.getNumericCellValue());
							break;

						case STRING:
							cell.setCellValue(tempCell.getStringCellValue());
							break;

						default:
							break;
						}
					}
				}
				tempWorkbook.close();
			}
			// The output is written only after every source has been read, so an IOException on
			// any file means no output is written.
			try (FileOutputStream outputStream = new FileOutputStream(destFile)) {
				workbook.write(outputStream);
			}
		} catch (IOException ex1) {
			System.out.println("Error reading file");
			ex1.printStackTrace();
		}

	}

}
