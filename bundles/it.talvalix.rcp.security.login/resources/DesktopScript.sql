-- Schema del database degli utenti del desktop (eseguito da CreaSchemaDB al primo avvio).
-- DerbyHandler.execFileScript divide il testo a ogni punto e virgola: nessun punto e virgola
-- nei commenti o nei letterali.
CREATE TABLE UTENTI (
	NOME VARCHAR(100) NOT NULL,
	COD_FISC VARCHAR(16),
	PATH VARCHAR(1024),
	PASSWORD VARCHAR(256),
	PRIMARY KEY (NOME)
);
CREATE TABLE RUOLI (
	RUOLO VARCHAR(50) NOT NULL,
	UTENTE VARCHAR(100) NOT NULL,
	APPLICAZIONE VARCHAR(100) NOT NULL,
	PRIMARY KEY (RUOLO, UTENTE, APPLICAZIONE)
);
CREATE TABLE GRUPPI (
	NOME VARCHAR(100) NOT NULL,
	PRIMARY KEY (NOME)
)
