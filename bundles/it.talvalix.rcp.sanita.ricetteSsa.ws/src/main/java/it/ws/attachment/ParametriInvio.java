package it.ws.attachment;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per ParametriInvio complex type.
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * 
 * <pre>
 * &lt;complexType name="ParametriInvio">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="nomeFileAllegato" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="campoOpzionale1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="campoOpzionale2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="campoOpzionale3" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParametriInvio", propOrder = {
    "nomeFileAllegato",
    "campoOpzionale1",
    "campoOpzionale2",
    "campoOpzionale3"
})
public class ParametriInvio {

    // FIELD access means JAXB reads the fields directly, not the getters and setters. Element
    // order follows propOrder, so renaming a field also means updating propOrder. required=true
    // only describes the schema: default marshalling does not reject null and simply leaves the
    // element out.
    @XmlElement(required = true)
    protected String nomeFileAllegato;
    // Optional in the schema (minOccurs 0). When null, the element is omitted.
    protected String campoOpzionale1;
    protected String campoOpzionale2;
    protected String campoOpzionale3;

    /**
     * Recupera il valore della proprietà nomeFileAllegato.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNomeFileAllegato() {
        return nomeFileAllegato;
    }

    /**
     * Imposta il valore della proprietà nomeFileAllegato.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNomeFileAllegato(String value) {
        this.nomeFileAllegato = value;
    }

    /**
     * Recupera il valore della proprietà campoOpzionale1.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCampoOpzionale1() {
        return campoOpzionale1;
    }

    /**
     * Imposta il valore della proprietà campoOpzionale1.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCampoOpzionale1(String value) {
        this.campoOpzionale1 = value;
    }

    /**
     * Recupera il valore della proprietà campoOpzionale2.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCampoOpzionale2() {
        return campoOpzionale2;
    }

    /**
     * Imposta il valore della proprietà campoOpzionale2.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCampoOpzionale2(String value) {
        this.campoOpzionale2 = value;
    }

    /**
     * Recupera il valore della proprietà campoOpzionale3.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCampoOpzionale3() {
        return campoOpzionale3;
    }

    /**
     * Imposta il valore della proprietà campoOpzionale3.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCampoOpzionale3(String value) {
        this.campoOpzionale3 = value;
    }

}
