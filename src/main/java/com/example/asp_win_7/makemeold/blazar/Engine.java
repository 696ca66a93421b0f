/*
 * Creates and initializes its own GL2JNILib native bridge in generation mode 2, and derives the
 * paths of the mesh, morph point and teeth texture files from one model directory. The paths are
 * built by plain string concatenation, so modelPath needs a trailing separator. For example, "m/"
 * gives "m/face_mesh.bin", while "m" gives "mface_mesh.bin".
 */
package com.example.asp_win_7.makemeold.blazar;

import com.apptly.glJni.GL2JNILib;

public class Engine {
    protected String face_meshpath;
    protected String faceModifyPath;
    protected String fatb_mesh_path;
    protected GL2JNILib gl2jniLib;
    protected String mrph_mesh_path;
    protected String mrph_point_path;
    protected String teeth2_texture_path;
    protected String teeth_texture_path;

    public Engine(String modelPath) {
        this.faceModifyPath = modelPath;
        this.gl2jniLib = new GL2JNILib();
        this.gl2jniLib.setGenMode(2);
        this.gl2jniLib.initJNI();
        this.face_meshpath = this.faceModifyPath + "face_mesh.bin";
        this.fatb_mesh_path = this.faceModifyPath + "brft_mesh.bin";
        this.mrph_mesh_path = this.faceModifyPath + "age_mrph_mesh.bin";
        this.mrph_point_path = this.faceModifyPath + "mrph_point.txt";
        this.teeth_texture_path = this.faceModifyPath + "teeth.tga";
        this.teeth2_texture_path = this.faceModifyPath + "teeth_old.tga";
    }

    public GL2JNILib getGl2jniLib() {
        return this.gl2jniLib;
    }

    public String getFaceModifyPath() {
        return this.faceModifyPath;
    }

    public String getFace_meshpath() {
        return this.face_meshpath;
    }

    public String getFatb_mesh_path() {
        return this.fatb_mesh_path;
    }

    public String getMrph_mesh_path() {
        return this.mrph_mesh_path;
    }

    public String getMrph_point_path() {
        return this.mrph_point_path;
    }

    public String getTeeth_texture_path() {
        return this.teeth_texture_path;
    }

    public String getTeeth2_texture_path() {
        return this.teeth2_texture_path;
    }
}
