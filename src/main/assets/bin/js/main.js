var s = document.createElement("script");
s.src = "js/data.js?v=" + window.gameVersion;
s.onload = function () {
  document.getElementById("game").textContent = "Level " + window.gameData.level;
  android.hide_anbg();
};
document.body.appendChild(s);
