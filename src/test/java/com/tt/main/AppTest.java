/*
 * Tests drive App.main with command-line arguments for the PDF merge and Excel combine commands,
 * then reopen the destination file to check what was written. Helpers build source files in a
 * JUnit temporary folder that is recreated for each test, so tests share no files.
 */
package com.tt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs each command through the main method on files made in a temporary folder */
public class AppTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes one blank page per given rectangle, in argument order, so page heights later show
	 * where each source page landed.
	 */
	private String pdf(String name, PDRectangle... pages) throws Exception {
		File file = folder.newFile(name);
		try (PDDocument document = new PDDocument()) {
			for (PDRectangle page : pages) {
				document.addPage(new PDPage(page));
			}
			document.save(file);
		}
		return file.getPath();
	}

	/**
	 * Puts the file name in column 1 and its length in column 3 of row index 2, so each combined
	 * sheet can be matched back to its source.
	 */
	private String xlsx(String name) throws Exception {
		File file = folder.newFile(name);
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			XSSFRow row = workbook.createSheet().createRow(2);
			row.createCell(1).setCellValue(name);
			row.createCell(3).setCellValue(name.length());
			workbook.write(out);
		}
		return file.getPath();
	}

	@Test
	public void mergePdf() throws Exception {
		String dest = folder.getRoot() + "/merged.pdf";
		// A4, A5 and letter have different heights, so comparing heights by index checks both file
		// order and page order after merging.
		PDRectangle[] pages = { PDRectangle.A4, PDRectangle.A5, PDRectangle.LETTER };
		App.main(new String[] { "mergepdf", dest, pdf("a.pdf", pages[0], pages[1]), pdf("b.pdf", pages[2]) });

		try (PDDocument merged = PDDocument.load(new File(dest))) {
			assertEquals(3, merged.getNumberOfPages());
			for (int p = 0; p < 3; p++) {
				assertEquals(pages[p].getHeight(), merged.getPage(p).getMediaBox().getHeight(), 0);
			}
			assertEquals("AcmeLedger", merged.getDocumentInformation().getCreator());
		}
	}

	@Test
	public void combineExcel() throws Exception {
		String[] names = { "X-1098_2025.xlsx", "W2-Acme_2025.xlsx", "Bank-1099INT_2025.xlsx", "Summary_2025.xlsx" };
		String dest = folder.getRoot() + "/combined.xlsx";
		App.main(new String[] { "combine-excel", "2025", dest, xlsx(names[0]), xlsx(names[1]), xlsx(names[2]), xlsx(names[3]) });

		try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(dest))) {
			assertEquals("Import Template 2025", workbook.getProperties().getCoreProperties().getTitle());
			// Paired by index with names, for example "X-1098_2025.xlsx" with "1098", so sheet
			// order must follow argument order.
			String[] sheets = { "1098", "W-2", "Bank-1099INT", "Summary" };
			assertEquals(4, workbook.getNumberOfSheets());
			for (int s = 0; s < 4; s++) {
				XSSFRow row = workbook.getSheetAt(s).getRow(2);
				assertEquals(sheets[s], workbook.getSheetName(s));
				assertEquals(names[s], row.getCell(1).getStringCellValue());
				// Numeric cells come back as double and a delta of 0 demands an exact match, e.g.
				// 16.0 for "X-1098_2025.xlsx".
				assertEquals(names[s].length(), row.getCell(3).getNumericCellValue(), 0);
			}
		}
	}

	@Test
	public void missingSourceWritesNoDestination() {
		File dest = new File(folder.getRoot(), "out");
		String missing = folder.getRoot() + "/X-1098_2025.xlsx";
		// Both calls must return without throwing, because the test declares no checked exception
		// and expects none.
		App.main(new String[] { "mergepdf", dest.getPath(), missing });
		App.main(new String[] { "combine-excel", "2025", dest.getPath(), missing });
		assertFalse(dest.exists());
	}
}
