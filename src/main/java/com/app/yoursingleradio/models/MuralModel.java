/*
 * A plain mutable holder with no constructor logic: fields start as null or 0 and take whatever
 * the setters are given.
 */
package com.app.yoursingleradio.models;

/**
 * One message of the mural: who posted it and what was said.
 */
public class MuralModel {
    private int id;
    private String nome;
    private String mensagem;

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
