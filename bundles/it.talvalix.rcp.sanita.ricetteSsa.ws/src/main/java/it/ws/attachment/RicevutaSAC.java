package it.ws.attachment;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per RicevutaSAC complex type.
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * 
 * <pre>
 * &lt;complexType name="RicevutaSAC">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="protocolloSAC" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="superProtocolloSAC" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="dataAccoglienza" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="nomeFileAllegato" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="dimensioneFileAllegato" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="codiceEsito" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="descrizioneEsito" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RicevutaSAC", propOrder = {
    "protocolloSAC",
    "superProtocolloSAC",
    "dataAccoglienza",
    "nomeFileAllegato",
    "dimensioneFileAllegato",
    "codiceEsito",
    "descrizioneEsito"
})
public class RicevutaSAC {

    // FIELD access binds these fields in propOrder order. All seven elements are required by the
    // schema. Default unmarshalling does not enforce this, so any getter can still return null.
    @XmlElement(required = true)
    protected String protocolloSAC;
    @XmlElement(required = true)
    protected String superProtocolloSAC;
    // The acceptance date is a plain string. No date format is parsed or checked here.
    @XmlElement(required = true)
    protected String dataAccoglienza;
    @XmlElement(required = true)
    protected String nomeFileAllegato;
    // The size arrives as a string, not a number. It must be parsed before doing arithmetic with
    // it.
    @XmlElement(required = true)
    protected String dimensioneFileAllegato;
    // Outcome code as a string. Compare it as text, since a value like "000" would lose its
    // leading zeros as a number.
    @XmlElement(required = true)
    protected String codiceEsito;
    @XmlElement(required = true)
    protected String descrizioneEsito;

    /**
     * Recupera il valore della proprietà protocolloSAC.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProtocolloSAC() {
        return protocolloSAC;
    }

    /**
     * Imposta il valore della proprietà protocolloSAC.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProtocolloSAC(String value) {
        this.protocolloSAC = value;
    }

    /**
     * Recupera il valore della proprietà superProtocolloSAC.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSuperProtocolloSAC() {
        return superProtocolloSAC;
    }

    /**
     * Imposta il valore della proprietà superProtocolloSAC.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSuperProtocolloSAC(String value) {
        this.superProtocolloSAC = value;
    }

    /**
     * Recupera il valore della proprietà dataAccoglienza.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataAccoglienza() {
        return dataAccoglienza;
    }

    /**
     * Imposta il valore della proprietà dataAccoglienza.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataAccoglienza(String value) {
        this.dataAccoglienza = value;
    }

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
     * Recupera il valore della proprietà dimensioneFileAllegato.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDimensioneFileAllegato() {
        return dimensioneFileAllegato;
    }

    /**
     * Imposta il valore della proprietà dimensioneFileAllegato.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDimensioneFileAllegato(String value) {
        this.dimensioneFileAllegato = value;
    }

    /**
     * Recupera il valore della proprietà codiceEsito.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodiceEsito() {
        return codiceEsito;
    }

    /**
     * Imposta il valore della proprietà codiceEsito.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodiceEsito(String value) {
        this.codiceEsito = value;
    }

    /**
     * Recupera il valore della proprietà descrizioneEsito.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescrizioneEsito() {
        return descrizioneEsito;
    }

    /**
     * Imposta il valore della proprietà descrizioneEsito.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescrizioneEsito(String value) {
        this.descrizioneEsito = value;
    }

}
