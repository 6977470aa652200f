/*
 * Summary of a directory entry: its name, an image count and the first image's path, all fixed by
 * the constructor because the fields are private and only getters exist.
 */
package com.syneren.model;

public class SelectImgItem {


    private String pathName;
    //该文件夹下图片的总数
    private int fileCount;
    private String firstImagePath;

    /**
     * dirName is stored as pathName, which getPathName returns unchanged.
     */
    public SelectImgItem(String dirName, int fileCount, String firstImagePath) {
        this.pathName = dirName;
        this.fileCount = fileCount;
        this.firstImagePath = firstImagePath;
    }


    public String getPathName() {

        return pathName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    @Override
    public String toString() {
        // For example, new SelectImgItem("Camera", 3, "/a.jpg") prints
        // SelectImgItem{pathName='Camera', fileCount=3, firstImagePath='/a.jpg'}.
        return "SelectImgItem{" +
                "pathName='" + pathName + '\'' +
                ", fileCount=" + fileCount +
                ", firstImagePath='" + firstImagePath + '\'' +
                '}';
    }
}
