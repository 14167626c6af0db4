package com.jalbenex.smsparkingmanager;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int accept_32=0x7f020000;
        public static final int app_azuriranje=0x7f020001;
        public static final int car_add=0x7f020002;
        public static final int car_add2=0x7f020003;
        public static final int caricon=0x7f020004;
        public static final int carmarker=0x7f020005;
        public static final int chart=0x7f020006;
        public static final int ic_menu_info_details=0x7f020007;
        public static final int ic_menu_manage=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int mapview_small=0x7f02000a;
        public static final int measure=0x7f02000b;
        public static final int platiparking=0x7f02000c;
        public static final int platiparkingsms=0x7f02000d;
        public static final int ponisti=0x7f02000e;
        public static final int produzi=0x7f02000f;
    }
    public static final class id {
        public static final int Automobili=0x7f06000b;
        public static final int Azuriranje=0x7f06000c;
        public static final int ButtonMapa=0x7f06000e;
        public static final int CarMapView=0x7f060005;
        public static final int ITCijena=0x7f060025;
        public static final int ITDatum=0x7f060023;
        public static final int ITOpis=0x7f060024;
        public static final int ListaAutomobila=0x7f060002;
        public static final int ListaAutomobilaNovi=0x7f060000;
        public static final int ListaAutomobilaSacuvaj=0x7f060001;
        public static final int ListaTransakcija=0x7f060006;
        public static final int Naslov=0x7f060003;
        public static final int OKDugme=0x7f060022;
        public static final int OdabirDrzave=0x7f060017;
        public static final int OdabirGrada=0x7f060011;
        public static final int OdabirVozila=0x7f06000f;
        public static final int OdabirZone=0x7f060013;
        public static final int Ok=0x7f06001e;
        public static final int Plati=0x7f060015;
        public static final int PlatiParking=0x7f06000a;
        public static final int PodesavanjaMapa=0x7f060019;
        public static final int PodesavanjaSacuvaj=0x7f06001c;
        public static final int Podsjetnik=0x7f060018;
        public static final int PodsjetnikVrijeme=0x7f06001b;
        public static final int PodsjetnikVrijemeTekst=0x7f06001a;
        public static final int Ponisti=0x7f06001f;
        public static final int ProduziParkingPitanje=0x7f06001d;
        public static final int TextLokacijaAuta=0x7f060004;
        public static final int UnosImena=0x7f060021;
        public static final int Zatvori=0x7f060007;
        public static final int buttonsLayout=0x7f060009;
        public static final int carAddIcon=0x7f060020;
        public static final int gradovi=0x7f060012;
        public static final int mainLayout=0x7f060008;
        public static final int mapButtonLayout=0x7f06000d;
        public static final int podesavanja=0x7f060026;
        public static final int tOdabirDrzave=0x7f060016;
        public static final int transakcije=0x7f060027;
        public static final int vozila=0x7f060010;
        public static final int zone=0x7f060014;
    }
    public static final class layout {
        public static final int automobili=0x7f030000;
        public static final int automobili_row=0x7f030001;
        public static final int carfindermap=0x7f030002;
        public static final int istorijatransakcija=0x7f030003;
        public static final int main=0x7f030004;
        public static final int placanje_parkinga=0x7f030005;
        public static final int podesavanja=0x7f030006;
        public static final int produziparking=0x7f030007;
        public static final int registracijavozila=0x7f030008;
        public static final int transakcija_row=0x7f030009;
    }
    public static final class menu {
        public static final int options_menu=0x7f050000;
    }
    public static final class string {
        public static final int app_azuriranje=0x7f040011;
        public static final int app_name=0x7f040000;
        public static final int automapa=0x7f04001c;
        public static final int automobili=0x7f04000c;
        public static final int azuriranje_url=0x7f04001d;
        public static final int hello=0x7f040002;
        public static final int istorijatransakcija=0x7f040013;
        public static final int istorijatransakcijapregled=0x7f040018;
        public static final int listaautomobila=0x7f040010;
        public static final int mapviewer=0x7f04000b;
        public static final int naslov=0x7f040001;
        public static final int noviautmobil=0x7f04000e;
        public static final int odabirdrzave=0x7f040006;
        public static final int odabirgrada=0x7f040007;
        public static final int odabirtransakcije=0x7f04001a;
        public static final int odabirvozila=0x7f040009;
        public static final int odabirzone=0x7f040008;
        public static final int placanjeparkinga=0x7f04000f;
        public static final int plati=0x7f04000a;
        public static final int podesavanja=0x7f040012;
        public static final int podesavanjamapa=0x7f04001b;
        public static final int podsjetnik=0x7f040014;
        public static final int ponisti=0x7f040017;
        public static final int produziparking=0x7f040015;
        public static final int produziparkingdugme=0x7f040016;
        public static final int registracijavozilaname=0x7f040003;
        public static final int registrujvozilo=0x7f040004;
        public static final int sacuvajpromjene=0x7f04000d;
        public static final int voziloplati=0x7f040005;
        public static final int zatvori=0x7f040019;
    }
}
