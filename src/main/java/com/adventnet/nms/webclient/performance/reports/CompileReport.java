package com.adventnet.nms.webclient.performance.reports;

import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * This Utility class can be used to compile the Jasper Report Design xml file to Jasper Report file which can be directly used for filling.
 * Compile manually whenever you change the xml design file.
 */
public class CompileReport{

    /**
     * java CompileReport source_design_xml_file destination_compiled_jasper_file
     * @param args command line arguments.
     */
    public static void main(String[] args) {
        // Extra arguments beyond the first two are ignored.
        if (args.length >= 2) {
            String sourceFile = args[0];
            String destFile = args[1];
			(new CompileReport()).compile(sourceFile, destFile);
        }else {
            System.out.println(new StringBuffer().append("Usage : ").
								append("com.adventnet.nms.webclient.performance.reports.CompileReport").
								append(" source_design_xml_file ").
								append(" destination_compiled_jasper_file ").toString());
        }
    }

    /**
     * Compiles the Jasper Report from the source file.
     * @param sourceFile String
     * @param destFile String
     */
    public void compile(String sourceFile, String destFile){
        try {
            print(new StringBuffer().append("\nCompiling the file ").append(sourceFile).append(" to the file... ").toString());
            print(destFile);
            // Any compile failure is caught below and only printed, so the process still exits
            // normally.
            JasperCompileManager.compileReportToFile(sourceFile, destFile);
        }catch (Exception e) {
            System.out.println(new StringBuffer().append("\nUnable to compile the report file. Error :").append(e.getMessage()).toString());
        }
    }

    /**
     * Prints the  given String to System.out.
     * @param message String
     */
    private void print(String message){
        System.out.println(message);
    }
}
